// Stand-in for Google Mobile Ads' ad request (SDK not served).
package unnamed;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
