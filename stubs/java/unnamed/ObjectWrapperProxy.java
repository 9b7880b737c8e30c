// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.IBinder;

public class ObjectWrapperProxy implements ObjectWrapperApi {
    public ObjectWrapperProxy(IBinder binder) {}
    public IBinder asBinder() { return null; }
}
