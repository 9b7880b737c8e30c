// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class InvalidProtocolBufferException extends java.io.IOException {
    public InvalidProtocolBufferException(String message) {}

    public static String unknownWireType() { return null; }
}
