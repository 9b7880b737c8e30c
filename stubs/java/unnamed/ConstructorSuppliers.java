// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class ConstructorSuppliers {
    public static Object flac;
    public static Object midi;
}
