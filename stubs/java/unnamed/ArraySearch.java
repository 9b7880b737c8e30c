// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class ArraySearch {
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) { return 0; }
}
