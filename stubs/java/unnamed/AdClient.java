// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;

public interface AdClient {
    Object newInterstitialAdManager(ObjectWrapperImpl context, AdSizeParcel adSize, String adUnitId, AdapterCreator adapterCreator, int version) throws RemoteException;
}
