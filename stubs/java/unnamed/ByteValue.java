// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ByteValue extends Bytes {}
