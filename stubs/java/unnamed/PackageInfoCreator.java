// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfoCreator implements Parcelable.Creator<PackageInfoParcel> {
    public PackageInfoParcel createFromParcel(Parcel parcel) { return null; }
    public PackageInfoParcel[] newArray(int size) { return null; }
}
