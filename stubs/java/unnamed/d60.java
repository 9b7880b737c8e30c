// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class d60 {
    public d60(String name, e60.StringProvider provider) {}
}
