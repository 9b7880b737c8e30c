/*
 * Binder callback interface through which a remote side reports an operation's begin, payload,
 * status code, result, stop, cancel and end, each call able to throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ResultCallbackInterface extends IInterface {
    void onBegin() throws RemoteException;
    void onCancel() throws RemoteException;
    void onEnd() throws RemoteException;
    void onPayload(ValueParcel valueParcel) throws RemoteException;
    void onResult(ResultParcel resultParcel) throws RemoteException;
    void onStatus(int statusCode) throws RemoteException;
    void onStop() throws RemoteException;
}
