// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcelable;

public class ValueParcel {
    public static Parcelable.Creator CREATOR;
    public Throwable getValue() { return null; }
}
