// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class l56 {
    public static l56 q;

    public int l() { return 0; }

    public String u(java.nio.charset.Charset charset) { return null; }

    public boolean x() { return false; }
}
