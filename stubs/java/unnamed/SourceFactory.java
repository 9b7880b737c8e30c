// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import javax.inject.Provider;

public class SourceFactory implements Provider {
    public Object create() { return null; }
    public Object get() { return null; }
}
