// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdUnitFactory {
    public AdUnitFactory(ClientModule arg0) {}
}
