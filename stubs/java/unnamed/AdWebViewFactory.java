// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;

public class AdWebViewFactory {
    public static AdWebView create(Context context, AdSizeSpec size, String name, boolean a, boolean b, Object c, Object d,
            Object e, Object f, Object g, Object h, Object i, Object j) throws AdWebViewException { return null; }
}
