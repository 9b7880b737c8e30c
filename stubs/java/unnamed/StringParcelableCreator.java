// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class StringParcelableCreator implements Parcelable.Creator<StringParcelable> {
    public StringParcelable createFromParcel(Parcel parcel) { return null; }
    public StringParcelable[] newArray(int size) { return null; }
}
