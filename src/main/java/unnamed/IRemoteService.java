/*
 * Declares a binder interface through which a caller starts or stops a remote service and drives
 * items passed as ObjectWrapperApi wrappers through register, attach, pause, resume, cancel, state
 * and update calls; every method can fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    void attachListener(ObjectWrapperApi wrapper, ResultCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    void detach(ObjectWrapperApi wrapper) throws RemoteException;

    void pause(ObjectWrapperApi wrapper) throws RemoteException;

    void cancel(ObjectWrapperApi wrapper) throws RemoteException;

    void setState(ObjectWrapperApi wrapper, int state) throws RemoteException;

    void start() throws RemoteException;

    void resume(ObjectWrapperApi wrapper) throws RemoteException;

    void register(ObjectWrapperApi wrapper) throws RemoteException;

    void unregister(ObjectWrapperApi wrapper) throws RemoteException;

    void notifyUpdate(ObjectWrapperApi wrapper) throws RemoteException;
}
