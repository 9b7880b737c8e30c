/*
 * Parcelable wrapping one string. writeToParcel opens an object header, writes the text under
 * field id 15, then closes the header with the position that beginObjectHeader returned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcelable extends ParcelableBase {

    public static final Parcelable.Creator<StringParcelable> CREATOR = new StringParcelableCreator();
    public final String text;

    public StringParcelable(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned position must be passed to finishObjectHeader.
        int parentPos = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 15, this.text);
        ParcelWriter.finishObjectHeader(dest, parentPos);
    }

    public StringParcelable() {
        throw null;
    }
}
