// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ClientConfig {
    public static ClientConfig instance;
    public Flags flags;

    public static class Flags {
        public Object get(Object flag) { return null; }
    }
}
