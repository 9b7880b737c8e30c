// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Binder;

public abstract class DynamicBinderBase extends Binder {
    public DynamicBinderBase(String descriptor) {}
}
