// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class ByteString {
    public static final ByteStringLiteral empty = new ByteStringLiteral();
}
