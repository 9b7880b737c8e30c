// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class HbRecord {
    public String name;
    public BundleParcel bundle;
    public String tag;
    public long timestamp;
    public HbRecord(String name, BundleParcel bundle, String tag, long timestamp) {}
}
