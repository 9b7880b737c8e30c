// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcelable;

public abstract class m implements Parcelable {
    public int describeContents() { return 0; }
}
