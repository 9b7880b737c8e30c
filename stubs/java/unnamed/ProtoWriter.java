// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ProtoWriter {
    public ProtoWriter out;

    public void writeTag(int fieldNumber, int wireType) throws java.io.IOException {}

    public void writeFixed32(int fieldNumber, int value) throws java.io.IOException {}

    public void writeFixed64(int fieldNumber, long value) throws java.io.IOException {}

    public void writeBytes(int fieldNumber, ByteSequence value) throws java.io.IOException {}

    public void writeVarint64(int fieldNumber, long value) throws java.io.IOException {}
}
