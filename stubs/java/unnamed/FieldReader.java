// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class FieldReader {
    public int tag;
    public final Stream stream = new Stream();

    public void requireWireType(int wireType) {}

    public ByteString readBytes() { return ByteString.empty; }

    public int readFieldNumber() { return Integer.MAX_VALUE; }

    public static class Stream {
        public long readInt64() { return 0; }

        public long readFixed64() { return 0; }

        public int readFixed32() { return 0; }
    }
}
