// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Bytes {
    public static Bytes EMPTY;
    public int size() { return 0; }
    public String toString(java.nio.charset.Charset charset) { return null; }
    public boolean isValidUtf8() { return false; }
}
