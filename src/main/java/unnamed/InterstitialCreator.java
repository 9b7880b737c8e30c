/*
 * Offers three ways to get an interstitial ad manager for the context, ad size, ad unit id and
 * adapter creator given to the constructor. createAdapter asks a remote AdClient and wraps the
 * context in an ObjectWrapperImpl so it can cross the binder. createInterstitial goes through the
 * factory's remoteCreator. initialize records a fallback for "interstitial" and returns a local
 * FallbackAdManager instead.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class InterstitialCreator extends RemoteAdCreator {
    public final AdManagerFactory manager;
    public final Context context;
    public final AdSizeParcel adSize;
    public final String adUnitId;
    public final AdapterCreator requestConfig;

    public InterstitialCreator(AdManagerFactory manager, Context context, AdSizeParcel adSize, String adUnitId,
            AdapterCreatorImpl requestConfig) {
        super();
        this.manager = manager;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.requestConfig = requestConfig;
    }

    @Override
    public final Object createAdapter(AdClient creator) throws RemoteException {
        return creator.newInterstitialAdManager(new ObjectWrapperImpl<>(this.context), this.adSize, this.adUnitId,
                this.requestConfig, 224400000);
    }

    @Override
    public final Object createInterstitial() throws RemoteException {
        return this.manager.remoteCreator.createAdManager(this.context, this.adSize, this.adUnitId, this.requestConfig, 2);
    }

    @Override
    public final Object initialize() {
        AdManagerFactory.reportFallback(this.context, "interstitial");
        return new FallbackAdManager();
    }
}
