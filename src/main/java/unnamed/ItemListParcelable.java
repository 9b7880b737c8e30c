package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ItemListParcelable extends m {
    public static final Parcelable.Creator<ItemListParcelable> CREATOR = new f73();

    public final boolean enabled;
    public final List items;

    public ItemListParcelable(List list, boolean enabled) {
        this.enabled = enabled;
        this.items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = x36.p(parcel, 20293);
        x36.b(parcel, 2, this.enabled);
        x36.m(parcel, 3, this.items);
        x36.u(parcel, start);
    }
}
