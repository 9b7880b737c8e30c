/*
 * Parcelable holding a list of items and an enabled flag. It is written as one object header, with
 * the flag under field id 2 and the list under id 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ItemListParcelable extends ParcelableBase {
    public static final Parcelable.Creator<ItemListParcelable> CREATOR = new ItemListParcelableCreator();

    public final boolean enabled;
    public final List items;

    public ItemListParcelable(List list, boolean enabled) {
        this.enabled = enabled;
        this.items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed back to finishObjectHeader after both fields
        // are written.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBoolean(parcel, 2, this.enabled);
        ParcelWriter.writeList(parcel, 3, this.items);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
