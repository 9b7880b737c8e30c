// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdLog {
    public static void warn(String message, Throwable error) {}
    public static void log(String message) {}
    public static void logError(String message, Throwable error) {}
}
