// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Utf8 {
    public static Utf8 processor;

    public int partialIsValidUtf8(int state, int index, int limit, byte[] bytes) { return 0; }
}
