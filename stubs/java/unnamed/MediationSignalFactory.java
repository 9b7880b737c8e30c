// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class MediationSignalFactory {
    public MediationSignalFactory(Object arg0, RequestOptionsFactory arg1, Object arg2, Object arg3, int arg4) {}
}
