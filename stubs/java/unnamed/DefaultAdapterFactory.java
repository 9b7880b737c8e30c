// Stand-in for Google Mobile Ads' mediation adapter factory (SDK not served).
package unnamed;

public final class DefaultAdapterFactory {}
