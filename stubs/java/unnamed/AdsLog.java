// Stand-in for Google Mobile Ads' logger (SDK not served): messages are dropped.
package unnamed;

public final class AdsLog {
    public static void info(String message) {}

    public static void error(String message, Throwable error) {}
}
