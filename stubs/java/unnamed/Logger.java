// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Logger {
    public static void warn(String message, Throwable error) {}
    public static void debug(String message) {}
    public static void logError(String message, Exception error) {}
}
