package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes EventParcel values to a Parcel and reads them back.
 */
public final class EventParcelCreator implements Parcelable.Creator<EventParcel> {
    public static void writeToParcel(EventParcel payload, Parcel dest, int flags) {
        final int marker = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 2, payload.name);
        ParcelWriter.writeParcelable(dest, 3, payload.bundle, flags);
        ParcelWriter.writeString(dest, 4, payload.tag);
        ParcelWriter.writeLong(dest, 5, payload.timestamp);
        ParcelWriter.finishObjectHeader(dest, marker);
    }

    @Override
    public EventParcel createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        String name = null;
        BundleParcel bundle = null;
        String tag = null;
        long timestamp = 0L;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            switch ((char)field) {
                case '\u0002':
                    name = ParcelReader.readString(in, field);
                    break;
                case '\u0003':
                    bundle = ParcelReader.readParcelable(in, field, BundleParcel.CREATOR);
                    break;
                case '\u0004':
                    tag = ParcelReader.readString(in, field);
                    break;
                case '\u0005':
                    timestamp = ParcelReader.readLong(in, field);
                    break;
                default:
                    ParcelReader.skipUnknown(in, field);
                    break;
            }
        }
        ParcelReader.validateEnd(in, end);
        return new EventParcel(name, bundle, tag, timestamp);
    }

    @Override
    public EventParcel[] newArray(int size) {
        return new EventParcel[size];
    }
}
