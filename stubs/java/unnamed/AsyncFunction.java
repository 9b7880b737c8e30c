// Stand-in for Guava's AsyncFunction as shaded in Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input) throws Exception;
}
