// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.List;

public class ProviderSet {
    public ProviderSet(List providers, List collectionProviders) {}
}
