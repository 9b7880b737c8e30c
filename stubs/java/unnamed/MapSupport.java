// Stand-in for a Kotlin library internal type (not public in kotlin-stdlib); declares only the members the bundled pieces call.
package unnamed;

public class MapSupport {
    public static int mapCapacity(int expectedSize) { return 0; }

    public static java.util.Map<Object, Object> toSingletonMap(java.util.LinkedHashMap<Object, Object> map) { return null; }
}
