// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class ProviderSetBuilder {
    public ProviderSetBuilder(int individualCount, int collectionCount) {}
    public void add(Object provider) {}
    public void addCollection(Object provider) {}
    public ProviderSet build() { return null; }
}
