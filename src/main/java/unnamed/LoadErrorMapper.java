/*
 * Logs the failure as an asset loading error and recovers with an already completed future holding
 * null.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class LoadErrorMapper implements AsyncFunction {
    @Override
    public final ListenableFuture apply(Object param1Obj) {
        Logger.logError("Error during loading assets.", (Exception)param1Obj);
        return FutureUtils.immediateResult(null);
    }
}
