// Stand-in for a Material Components internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public interface FontLoadCallback {
    void onLoaded(android.graphics.Typeface typeface, boolean fontResolvedSynchronously);

    void onFailed(int reason);
}
