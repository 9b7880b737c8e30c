// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class MessageBuilder {
    public Object instance;

    public MessageBuilder(Object defaultInstance) {}

    public void ensureMutable() {}

    public Object build() { return null; }
}
