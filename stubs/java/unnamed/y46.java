// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class y46 extends java.util.AbstractList implements x66 {
    public boolean p;

    public void e() {}
}
