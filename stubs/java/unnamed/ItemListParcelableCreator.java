// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemListParcelableCreator implements Parcelable.Creator<ItemListParcelable> {
    public ItemListParcelable createFromParcel(Parcel parcel) { return null; }
    public ItemListParcelable[] newArray(int size) { return null; }
}
