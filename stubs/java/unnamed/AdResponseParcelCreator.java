// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AdResponseParcelCreator implements Parcelable.Creator<AdResponseParcel> {
    public AdResponseParcel createFromParcel(Parcel parcel) { return null; }
    public AdResponseParcel[] newArray(int size) { return null; }
}
