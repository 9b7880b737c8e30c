// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import javax.inject.Provider;

public class f74 implements Provider {
    public s64 get() { return null; }
}
