/*
 * Handles a mediation adapter's load failure. It logs the adapter's class name with the error
 * code, message and domain. Then it reports the failure to the callback in three forms: as a
 * parcel, as a message with a code, and as the code alone.
 */
package unnamed;

import android.os.RemoteException;

public final class MediationAdListener implements AdFailureCallback {
    public final MediationAdapterHolder mediationAdapter;
    public final MediationCallback callback;

    public MediationAdListener(MediationAdapterHolder mediationAdapter, MediationCallback callback) {
        this.mediationAdapter = mediationAdapter;
        this.callback = callback;
    }

    @Override
    public final void onFailure(AdErrorInfo error) {
        try {
            String adapterName = this.mediationAdapter.adapter.getClass().getCanonicalName();
            StringBuilder message = (new StringBuilder()).append(adapterName).append("failed to loaded mediation ad: ErrorCode = ").append(error.code).append(". ErrorMessage = ").append(error.message).append(". ErrorDomain = ").append(error.domain);
            AdLog.log(message.toString());
            this.callback.onAdFailedToLoadWithError(error.toParcel());
            this.callback.onAdFailedToLoadWithMessage(error.message, error.code);
            this.callback.onAdFailedToLoad(error.code);
            return;
        } catch (RemoteException e) {
            // A RemoteException from any of the callback calls skips the calls after it; it is
            // logged with an empty message and not rethrown.
            String emptyMessage = "";
            AdLog.logError(emptyMessage, e);
        }

    }
}
