// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Owner {
    public Core core;
    public Settings settings;

    public static class Core {
        public Lookup registry;
        public Lookup session() { return null; }
    }

    public static class Lookup {
        public Object resolve(Object id, Object key) { return null; }
        public Object id() { return null; }
    }

    public static class Settings {
        public Session getSession() { return null; }
    }
}
