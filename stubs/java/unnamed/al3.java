// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;
import javax.inject.Provider;

public class al3 implements Provider {
    public Context get() { return null; }
}
