// Stand-in for Google Mobile Ads' load error (SDK not served).
package unnamed;

public final class LoadAdError {}
