// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    public static int readHeader(Parcel parcel) { return 0; }
    public static String readString(Parcel parcel, int header) { return null; }
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) { return null; }
    public static long readLong(Parcel parcel, int header) { return 0; }
    public static void skipUnknown(Parcel parcel, int header) {}
    public static void validateEnd(Parcel parcel, int end) {}
}
