// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;

public class AdManagerFactory {
    public Creator remoteCreator;
    public static void reportFallback(Context context, String adType) {}

    public static class Creator {
        public Object createAdManager(Context context, AdSizeParcel adSize, String adUnitId, AdapterCreator adapterCreator, int adType) { return null; }
    }
}
