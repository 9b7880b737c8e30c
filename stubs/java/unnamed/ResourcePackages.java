// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class ResourcePackages {
    public static String resolve(android.content.Context context) { return context.getPackageName(); }
}
