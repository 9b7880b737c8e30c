// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class FieldDescriptor {
    public FieldDescriptor(String name, java.util.Map properties) {}
}
