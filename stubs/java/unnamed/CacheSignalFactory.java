// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class CacheSignalFactory {
    public CacheSignalFactory(Object arg0, InstanceProvider arg1, InstanceProvider arg2, RequestOptionsFactory arg3, Object arg4) {}
}
