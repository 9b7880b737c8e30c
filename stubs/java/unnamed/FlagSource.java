// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class FlagSource {
    public static final FlagSource instance = new FlagSource();
    public final Flag get() { return new Flag(); }

    public static final class Flag {
        public final long value() { return 0L; }
    }
}
