// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ProtobufArrayList {
    public static ProtobufList EMPTY_LIST;
}
