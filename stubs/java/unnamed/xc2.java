// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;

public class xc2 {
    public xc2(Parcel parcel) {}
}
