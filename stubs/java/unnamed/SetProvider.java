// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.Set;

public class SetProvider implements ValueProvider {
    public Set get() { return null; }
}
