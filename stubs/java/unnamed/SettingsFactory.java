// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class SettingsFactory {
    public SettingsFactory(Object dependency) {}
    public static Object create() { return null; }
    public Object get() { return null; }
}
