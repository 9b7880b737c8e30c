// Stand-in for Google Mobile Ads' full-screen ad (SDK not served): loading always fails.
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public void show(Activity activity) {}
}
