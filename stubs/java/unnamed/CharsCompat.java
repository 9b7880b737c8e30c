// Stand-in for an AndroidX internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class CharsCompat {
    public static java.util.stream.IntStream chars(CharSequence text) { return null; }
}
