// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class f86 {
    public f86(p66 defaultInstance, String info, Object[] objects) {}
}
