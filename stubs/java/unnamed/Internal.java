// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Internal {
    public static java.nio.charset.Charset UTF_8;
}
