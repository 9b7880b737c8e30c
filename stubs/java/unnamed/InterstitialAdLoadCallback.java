// Stand-in for Google Mobile Ads' full-screen ad load callback (SDK not served).
package unnamed;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
