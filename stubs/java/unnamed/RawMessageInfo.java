// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class RawMessageInfo {
    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {}
}
