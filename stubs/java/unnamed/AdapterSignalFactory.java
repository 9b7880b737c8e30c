// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdapterSignalFactory {
    public AdapterSignalFactory(ConfigSignalFactory arg0, Object arg1, InstanceProvider arg2, InstanceProvider arg3, RequestOptionsFactory arg4, InstanceProvider arg5) {}
}
