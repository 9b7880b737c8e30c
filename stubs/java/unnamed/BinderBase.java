// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderBase extends Binder {
    /**
     * The descriptor is dropped without attachInterface, so queryLocalInterface gives null here,
     * unlike the Play services base, which attaches it.
     */
    public BinderBase(String descriptor) {}
    public abstract boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException;
    public abstract void onAdLoaded(ObjectWrapperApi wrapper);
    public abstract void onAdFailedToLoad();
    public abstract void onAdOpened(ObjectWrapperApi wrapper);
    public abstract void onVideoStarted(ObjectWrapperApi wrapper);
    public abstract void onAdClosed(ObjectWrapperApi wrapper);
    public abstract void onAdClicked(ObjectWrapperApi wrapper);
    public abstract void onVideoCompleted(ObjectWrapperApi wrapper, RewardItemParcel reward);
    public abstract void onAdLeftApplication(ObjectWrapperApi wrapper);
    public abstract void onInitializationSucceeded(ObjectWrapperApi wrapper, int status);
    public abstract void onInitializationFailed();
    public abstract void onRewarded(ObjectWrapperApi wrapper);
}
