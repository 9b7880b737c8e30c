// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class ResultCallbackBase {
    public abstract void run();
    public abstract void onResult(ValueParcel result);
}
