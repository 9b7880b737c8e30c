// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface AdRequestObserver {
    void onEvent(AdEventInfo info);
    void onAdRequest(AdRequestResult result);
}
