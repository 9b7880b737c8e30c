// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class UnmodifiableLazyStringList implements LazyStringList {
    public UnmodifiableLazyStringList(LazyStringArrayList list) {}

    public java.util.List getUnderlyingElements() { return null; }

    public void add(Bytes value) {}

    public Object getRaw(int index) { return null; }

    public LazyStringList getUnmodifiableView() { return null; }
}
