// Stand-in for Google Play Billing (not served): every purchase answers unpaid.
package unnamed;

import android.app.Activity;

public final class BillingClient {
    public interface Listener {
        void onPurchaseResult(boolean paid);
    }

    public static void launchPurchase(Activity activity, String product, Listener listener) {
        listener.onPurchaseResult(false);
    }
}
