// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class ye {
    public void t(boolean visible) {}

    public boolean u() { return false; }
}
