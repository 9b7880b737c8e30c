// Stand-in for Google Mobile Ads' ad sizes (SDK not served).
package unnamed;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
