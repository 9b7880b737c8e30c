/*
 * Receiving end of a binder interface that creates mediation adapters and bidding adapters by name
 * and reports whether each is available. asInterface hands back the local object when the binder
 * lives in this process and wraps any other binder in AdapterCreatorProxy. dispatchTransaction
 * reads one name string for every request and checks that the request parcel was fully read. It
 * then calls AdapterCreatorImpl and writes a no-exception header before the reply. It casts this
 * to AdapterCreatorImpl, so every subclass must be one.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdapterCreatorStub extends AdsBinderBase implements AdapterCreator {
    public AdapterCreatorStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }

    /**
     * A null binder gives null, so callers must check the result before using it.
     */
    public static AdapterCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
        if (iInterface instanceof AdapterCreator) {
            return (AdapterCreator) iInterface;
        }
        return new AdapterCreatorProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        boolean biddingAvailable;
        boolean adapterAvailable;
        // Codes map as follows: 1 is createAdapter, 2 is isAdapterAvailable, 3 is
        // createBiddingAdapter and 4 is isBiddingAdapterAvailable. Any other code returns false
        // and leaves the transaction unhandled.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        return false;
                    }
                    String biddingName = parcel.readString();
                    ParcelHelper.ensureFullyRead(parcel);
                    biddingAvailable = ((AdapterCreatorImpl) this).isBiddingAdapterAvailable(biddingName);
                    parcel2.writeNoException();
                    // The reply encodes the boolean as an int, 1 for true and 0 for false.
                    parcel2.writeInt(biddingAvailable ? 1 : 0);
                    return true;
                }
                String biddingAdapterName = parcel.readString();
                ParcelHelper.ensureFullyRead(parcel);
                BiddingAdapter biddingAdapter = ((AdapterCreatorImpl) this).createBiddingAdapter(biddingAdapterName);
                parcel2.writeNoException();
                // Adapter results go back as binder interfaces rather than values, so the caller
                // receives a handle to the object created here.
                ParcelHelper.writeInterface(parcel2, biddingAdapter);
                return true;
            }
            String checkedName = parcel.readString();
            ParcelHelper.ensureFullyRead(parcel);
            adapterAvailable = ((AdapterCreatorImpl) this).isAdapterAvailable(checkedName);
            parcel2.writeNoException();
            parcel2.writeInt(adapterAvailable ? 1 : 0);
            return true;
        }
        String adapterName = parcel.readString();
        ParcelHelper.ensureFullyRead(parcel);
        MediationAdapter adapter = ((AdapterCreatorImpl) this).createAdapter(adapterName);
        parcel2.writeNoException();
        ParcelHelper.writeInterface(parcel2, adapter);
        return true;
    }
}
