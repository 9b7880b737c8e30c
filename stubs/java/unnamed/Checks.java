// Stand-in for the bundled libraries' precondition checks (not served).
package unnamed;

/**
 * Failed checks throw unchecked exceptions; only requireNotEmpty attaches a message and returns
 * the value.
 */
public final class Checks {
    public static void require(Object reference) {
        if (reference == null) throw new NullPointerException();
    }

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static String requireNotEmpty(String message, String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(message);
        return value;
    }
}
