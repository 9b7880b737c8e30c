// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    public static void ensureFullyRead(Parcel parcel) {}
    public static void finishReading(Parcel parcel) {}
    public static void writeInterface(Parcel parcel, IInterface value) {}
    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) { return null; }
}
