/*
 * Writes a request id into a Bundle under "request_id". A shared flag picks between the two ids
 * given to the constructor: the alternate id when it is on, the default id otherwise. apply casts
 * its argument, so callers must pass a Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class RequestIdEnricher implements BundleContributor {
    public final String defaultRequestId;
    public final String requestId;

    public RequestIdEnricher(String defaultRequestId, String requestId) {
        this.defaultRequestId = defaultRequestId;
        this.requestId = requestId;
    }

    @Override
    public final void apply(Object obj) {
        Bundle bundle = (Bundle) obj;
        if ((Boolean) AdConfig.INSTANCE.flags.get(AdFlags.USE_ALTERNATE_REQUEST_ID)) {
            bundle.putString("request_id", this.requestId);
        } else {
            bundle.putString("request_id", this.defaultRequestId);
        }
    }
}
