// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class NullableSignalFactory {
    public NullableSignalFactory(ConstantProvider arg0, int arg1) {}
}
