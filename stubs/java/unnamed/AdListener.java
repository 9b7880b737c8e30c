// Stand-in for Google Mobile Ads' ad listener (SDK not served).
package unnamed;

public abstract class AdListener {
    public void onAdLoaded() {}
}
