// Stand-in for an AndroidX internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class CodePointsCompat {
    public static java.util.stream.IntStream codePoints(CharSequence text) { return null; }
}
