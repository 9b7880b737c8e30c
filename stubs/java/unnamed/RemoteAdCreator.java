// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;

public abstract class RemoteAdCreator {
    public abstract Object createAdapter(AdClient client) throws RemoteException;
    public abstract Object createInterstitial() throws RemoteException;
    public abstract Object initialize();
}
