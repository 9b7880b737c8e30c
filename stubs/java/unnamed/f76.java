// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface f76 {
    java.util.List f();

    void G(l56 value);

    Object F(int index);

    f76 c();
}
