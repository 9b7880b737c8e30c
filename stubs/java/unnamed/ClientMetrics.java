// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class ClientMetrics {
    public Object window;
    public Object logSourceMetrics;
    public Object globalMetrics;
    public Object appNamespace;
}
