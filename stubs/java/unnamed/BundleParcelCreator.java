// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class BundleParcelCreator implements Parcelable.Creator<BundleParcel> {
    public BundleParcel createFromParcel(Parcel parcel) { return null; }
    public BundleParcel[] newArray(int size) { return null; }
}
