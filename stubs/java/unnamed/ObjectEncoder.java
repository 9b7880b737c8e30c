// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public interface ObjectEncoder {
    void encode(Object value, Object context) throws java.io.IOException;
}
