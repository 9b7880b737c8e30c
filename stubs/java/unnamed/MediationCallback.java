// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;

public interface MediationCallback {
    void onAdFailedToLoadWithError(Object error) throws RemoteException;
    void onAdFailedToLoadWithMessage(String message, int code) throws RemoteException;
    void onAdFailedToLoad(int code) throws RemoteException;
}
