// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;

public interface RemoteCallback {
    void reportError(Object error) throws RemoteException;
}
