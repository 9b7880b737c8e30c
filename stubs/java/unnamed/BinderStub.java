// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder {
    public BinderStub(String descriptor) {}
    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
}
