// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class MessageInfo {
    public MessageInfo(Object defaultInstance, String info, Object[] objects) {}
}
