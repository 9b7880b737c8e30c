/*
 * Carries an activity's result code and optional result Intent, and lets both be written to and
 * read from a Parcel. writeToParcel writes the code, then a 0/1 presence marker, then the Intent
 * only when it is present. The Parcel constructor reads these back in the same order, so the two
 * must always change together. CREATOR sends unparceling to that constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public final ActivityResult createFromParcel(Parcel parcel) {
            return new ActivityResult(parcel);
        }

        @Override
        public final ActivityResult[] newArray(int i) {
            return new ActivityResult[i];
        }
    };

    public final int resultCode;
    public final Intent data;

    public ActivityResult(Intent intent, int i) {
        this.resultCode = i;
        this.data = intent;
    }

    @Override
    public final String toString() {
        String str;
        int i = this.resultCode;
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED, matching the Activity constants; any
        // other code prints as its number, so 5 gives "resultCode=5".
        if (i != -1) {
            str = i != 0 ? String.valueOf(i) : "RESULT_CANCELED";
        } else {
            str = "RESULT_OK";
        }
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        sb.append(str);
        sb.append(", data=");
        return sb.append(this.data).append('}').toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.resultCode);
        // Without the marker the reader could not tell whether Intent bytes follow, so a null
        // Intent could not be read back.
        parcel.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(parcel, i);
        }
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }
}
