// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class EquationSystem {
    public Object createVariable(Object anchor) { return null; }
    public void addEquality(Object variable, int value) {}
}
