// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class c8 {
    public c8(String name, String version) {}
}
