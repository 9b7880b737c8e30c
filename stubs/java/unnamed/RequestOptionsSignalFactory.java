// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class RequestOptionsSignalFactory {
    public RequestOptionsSignalFactory(Object arg0, RequestOptionsFactory arg1) {}
}
