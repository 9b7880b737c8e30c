// Stand-in for Google Mobile Ads' initialisation status listener (SDK not served).
package unnamed;

public final class InitStatusBridge {
    public InitStatusBridge(AdsInitManager manager) {}
}
