// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface LazyStringList {
    java.util.List getUnderlyingElements();

    void add(Bytes value);

    Object getRaw(int index);

    LazyStringList getUnmodifiableView();
}
