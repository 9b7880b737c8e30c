// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ca6 {
    public static ca6 a;

    public int b(int state, int index, int limit, byte[] bytes) { return 0; }
}
