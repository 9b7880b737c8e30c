// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class Guards {
    public static Object checkNotNull(Object reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
