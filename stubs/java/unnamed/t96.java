// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class t96 implements f76 {
    public t96(e76 list) {}

    public java.util.List f() { return null; }

    public void G(l56 value) {}

    public Object F(int index) { return null; }

    public f76 c() { return null; }
}
