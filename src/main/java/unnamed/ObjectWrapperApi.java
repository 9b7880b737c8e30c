/*
 * Binder interface for objects passed wrapped between processes. Stub.asInterface returns null for
 * a null binder and the local implementation when the binder is in this process. Otherwise it
 * returns an ObjectWrapperProxy around the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapperApi extends IInterface {
    public static abstract class Stub extends DynamicBinderBase implements ObjectWrapperApi {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapperApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return iInterface instanceof ObjectWrapperApi ? (ObjectWrapperApi) iInterface : new ObjectWrapperProxy(binder);
        }
    }
}
