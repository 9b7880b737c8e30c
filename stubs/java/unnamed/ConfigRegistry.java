// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ConfigRegistry {
    public static ConfigRegistry instance;
    public FlagStore flagStore;

    public static class FlagStore {
        public Object get(Object flag) { return null; }
    }
}
