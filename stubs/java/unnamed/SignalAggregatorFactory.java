// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class SignalAggregatorFactory {
    public SignalAggregatorFactory(Object arg0, ProviderSet arg1, InstanceProvider arg2, Object arg3) {}
}
