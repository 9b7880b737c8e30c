/*
 * Binder stub that unmarshals incoming transactions for a rewarded-ad callback interface and
 * routes them to abstract handlers. Codes 1 to 7 each map to one handler. After a handled code it
 * writes a no-exception reply and returns true. Any other code returns false and leaves the reply
 * untouched.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedAdCallbackStub extends BinderStub implements ResultCallbackInterface {

    public RewardedAdCallbackStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply)
            throws RemoteException {
        switch (code) {
            case 1:
                onCancel();
                break;
            case 2:
                onStop();
                break;
            case 3:
                // A null binder gives a null reward item. In the same process queryLocalInterface
                // returns the local object, which is used directly. Otherwise the binder is
                // wrapped in a proxy.
                IBinder b = data.readStrongBinder();
                ResultParcel rewardItem;
                if (b == null) {
                    rewardItem = null;
                } else {
                    IInterface iInterface = b.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
                    rewardItem = iInterface instanceof ResultParcel ? (ResultParcel) iInterface : new ResultParcelProxy(b);
                }
                // Reading is finished before the handler runs, so the handler sees fully consumed
                // arguments.
                ParcelHelper.finishReading(data);
                onResult(rewardItem);
                break;
            case 4:
                int what = data.readInt();
                ParcelHelper.finishReading(data);
                onStatus(what);
                break;
            case 5:
                ValueParcel extra = ((ValueParcel) ParcelHelper.readParcelable(data, ValueParcel.CREATOR));
                ParcelHelper.finishReading(data);
                onPayload(extra);
                break;
            case 6:
                onEnd();
                break;
            case 7:
                onBegin();
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
