// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public interface mj0 {
    Object a(ws field, Object value) throws java.io.IOException;
}
