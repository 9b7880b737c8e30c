// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class DeviceStateFactory {
    public DeviceStateFactory(Object arg0, Object arg1, RequestOptionsFactory arg2, InstanceProvider arg3, InstanceProvider arg4) {}
}
