// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Nothing is written to the Parcel in this stub, and beginObjectHeader returns 0, unlike Play
 * services' SafeParcelWriter, which writes each field's header and value.
 */
public final class ParcelWriter {
    public static int beginObjectHeader(Parcel parcel, int id) { return 0; }
    public static void finishObjectHeader(Parcel parcel, int start) {}
    public static void writeInt(Parcel parcel, int id, int value) {}
    public static void writeLong(Parcel parcel, int id, long value) {}
    public static void writeBoolean(Parcel parcel, int id, boolean value) {}
    public static void writeString(Parcel parcel, int id, String value) {}
    public static void writeBundle(Parcel parcel, int id, Bundle value) {}
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {}
    public static void writeList(Parcel parcel, int id, List value) {}
    public static byte[] concat(byte[]... chunks) { return null; }
}
