// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.Iterator;

public class BundleIterator implements Iterator<String> {
    public BundleIterator(BundleParcel parcel) {}
    public boolean hasNext() { return false; }
    public String next() { return null; }
}
