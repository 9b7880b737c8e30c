// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Dependency {
    public static Dependency required(Class type) { return null; }
}
