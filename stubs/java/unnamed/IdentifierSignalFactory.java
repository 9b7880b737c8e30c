// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class IdentifierSignalFactory {
    public IdentifierSignalFactory(ListeningExecutorProvider arg0, Object arg1, InstanceProvider arg2, Object arg3, InstanceProvider arg4, RequestOptionsFactory arg5, InstanceProvider arg6, Object arg7, Object arg8, int arg9) {}
}
