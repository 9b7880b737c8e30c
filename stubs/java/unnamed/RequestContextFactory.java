// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class RequestContextFactory {
    public RequestContextFactory(RequestModule arg0, Object arg1) {}
}
