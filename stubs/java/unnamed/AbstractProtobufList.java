// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class AbstractProtobufList extends java.util.AbstractList implements ProtobufList {
    public boolean isMutable;

    public void ensureIsMutable() {}
}
