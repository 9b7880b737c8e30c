// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class pm {
    public static pm a(Class type) { return null; }
}
