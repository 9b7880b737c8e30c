// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class SignalCollectorFactory {
    public SignalCollectorFactory(Object arg0, SignalSourceSetFactory arg1) {}
}
