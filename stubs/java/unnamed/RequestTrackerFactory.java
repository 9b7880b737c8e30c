// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class RequestTrackerFactory {
    public RequestTrackerFactory(InstanceProvider arg0, RequestIdFactory arg1, int arg2) {}
}
