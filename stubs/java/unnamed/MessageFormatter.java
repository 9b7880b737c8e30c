// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class MessageFormatter {
    public static String format(String template, Object... args) { return String.format(template, args); }
}
