// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface u75 {
    ListenableFuture a(v75 request, p75 loader);
    Object h();
}
