// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class AdRequestComponent {
    public abstract Settings getSettings();
    public abstract ListenableFuture getTask();
}
