// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ByteStringOutput extends java.io.OutputStream {
    @Override
    public void write(int b) {}

    public ByteString toByteString() { return ByteString.empty; }
}
