/*
 * Decodes incoming binder transactions for a rewarded-video mediation listener and forwards each
 * numbered code to an abstract callback. For codes 1 to 12, onTransact reads the arguments from
 * the request parcel in the order the sender wrote them, calls ParcelHelper.ensureFullyRead,
 * invokes the matching callback, writes a no-exception reply and returns true. Most codes hand a
 * binder-wrapped object to the callback; codes 2 and 10 drop it, and code 12 calls no callback at
 * all.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediationRewardedVideoAdListenerStub extends BinderBase implements IRemoteService {
    public MediationRewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply) throws RemoteException {
        // Each case reads values in exactly the order the sender wrote them; reading one out of
        // order or skipping one shifts every later value.
        switch (code) {
            case 1: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onAdLoaded(wrapper);
                // writeNoException puts the no-error marker in the reply, which the calling side
                // reads back before any result.
                reply.writeNoException();
                return true;
            }
            // The wrapper and the int are still read, only to consume them; onAdFailedToLoad
            // receives neither.
            case 2:
                ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                parcel.readInt();
                ParcelHelper.ensureFullyRead(parcel);
                onAdFailedToLoad();
                reply.writeNoException();
                return true;
            case 3: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onAdOpened(wrapper);
                reply.writeNoException();
                return true;
            }
            case 4: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onVideoStarted(wrapper);
                reply.writeNoException();
                return true;
            }
            case 5: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onAdClosed(wrapper);
                reply.writeNoException();
                return true;
            }
            case 6: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onAdClicked(wrapper);
                reply.writeNoException();
                return true;
            }
            case 7: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                // The reward follows the wrapper in the parcel and is rebuilt through
                // RewardItemParcel.CREATOR.
                RewardItemParcel reward = (RewardItemParcel) ParcelHelper.readParcelable(parcel, RewardItemParcel.CREATOR);
                ParcelHelper.ensureFullyRead(parcel);
                onVideoCompleted(wrapper, reward);
                reply.writeNoException();
                return true;
            }
            case 8: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onAdLeftApplication(wrapper);
                reply.writeNoException();
                return true;
            }
            case 9: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                // The int after the wrapper is passed on unchanged to onInitializationSucceeded.
                int readInt = parcel.readInt();
                ParcelHelper.ensureFullyRead(parcel);
                onInitializationSucceeded(wrapper, readInt);
                reply.writeNoException();
                return true;
            }
            case 10:
                // As in case 2, the wrapper is read and dropped so the parcel is consumed before
                // ensureFullyRead runs.
                ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onInitializationFailed();
                reply.writeNoException();
                return true;
            case 11: {
                ObjectWrapperApi wrapper = ObjectWrapperApi.Stub.asInterface(parcel.readStrongBinder());
                ParcelHelper.ensureFullyRead(parcel);
                onRewarded(wrapper);
                reply.writeNoException();
                return true;
            }
            case 12:
                // The bundle is read but not dispatched.
                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.ensureFullyRead(parcel);
                reply.writeNoException();
                return true;
            // Unknown codes return false without touching either parcel, so the transaction is
            // reported as not handled.
            default:
                return false;
        }
    }
}
