// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class y66 {
    public static java.nio.charset.Charset a;
}
