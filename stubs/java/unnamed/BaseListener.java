// Stand-in for an unidentified library type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class BaseListener {
    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onVisibilityChanged(boolean visible);
}
