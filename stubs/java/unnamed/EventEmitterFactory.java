// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class EventEmitterFactory {
    public EventEmitterFactory(InstanceProvider arg0, ProviderSet arg1, Object arg2) {}
}
