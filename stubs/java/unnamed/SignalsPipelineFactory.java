// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class SignalsPipelineFactory {
    public SignalsPipelineFactory(InstanceProvider arg0, Object arg1, RequestIdFactory arg2, AppInfoFactory arg3, InstanceProvider arg4, InstanceProvider arg5, Object arg6, InstanceProvider arg7, SignalAggregatorFactory arg8, RequestOptionsFactory arg9) {}
}
