// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class VarintSizes {
    public static int varint32Size(int value) { return 0; }

    public static int varint64Size(long value) { return 0; }

    public static int tagSize(int fieldNumber) { return 0; }
}
