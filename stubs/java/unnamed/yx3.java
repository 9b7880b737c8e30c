// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import javax.inject.Provider;

public class yx3 implements Provider {
    public v95 get() { return null; }
}
