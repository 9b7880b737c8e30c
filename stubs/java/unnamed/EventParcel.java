// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class EventParcel {
    public String name;
    public BundleParcel bundle;
    public String tag;
    public long timestamp;
    public EventParcel(String name, BundleParcel bundle, String tag, long timestamp) {}
}
