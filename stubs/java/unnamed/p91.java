// Stand-in for a Material Components internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class p91 {
    public static java.util.Calendar b(java.util.Calendar calendar) { return null; }

    public static java.util.Calendar d(Object timeZone) { return null; }
}
