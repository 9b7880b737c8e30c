// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;

public class al3 implements wc6 {
    public Context a() { return null; }
}
