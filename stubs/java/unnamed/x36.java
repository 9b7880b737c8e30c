// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Parcel;
import java.util.List;

public class x36 {
    public static int p(Parcel parcel, int id) { return 0; }
    public static void b(Parcel parcel, int id, boolean value) {}
    public static void m(Parcel parcel, int id, List value) {}
    public static void u(Parcel parcel, int start) {}
}
