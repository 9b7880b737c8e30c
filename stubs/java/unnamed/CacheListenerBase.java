// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface CacheListenerBase {
    void onSuccess(Object result);
    void onFailure(Throwable error);
}
