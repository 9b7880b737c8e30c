// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class RequestParcelFactory {
    public RequestParcelFactory(Object arg0, AppInfoFactory arg1, Object arg2, InstanceProvider arg3, InstanceProvider arg4, int arg5) {}
}
