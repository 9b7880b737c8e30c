// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class FlagRegistry {
    public static java.util.List<Object> FLAGS = new java.util.ArrayList<>();
}
