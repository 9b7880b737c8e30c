// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;

public interface RemoteImage {
    ObjectWrapperApi getDrawableWrapper() throws RemoteException;
    Object getScale() throws RemoteException;
    Object getUri() throws RemoteException;
    Object getWidth() throws RemoteException;
    Object getHeight() throws RemoteException;
}
