// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class ScreenSignalFactory {
    public ScreenSignalFactory(ListeningExecutorProvider arg0, Object arg1, InstanceProvider arg2, int arg3) {}
}
