// Stand-in for Guava's Futures as shaded in Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

public class FutureUtils {
    public static ListenableFuture immediateResult(Object value) { return null; }
    public static void addCallback(Object future, Object callback, Executor executor) {}
    public static ListenableFuture catching(Object future, Class exceptionType, Object fallback, Executor executor) { return null; }
    public static ListenableFuture n(Object future, Object function, Executor executor) { return null; }
    public static ListenableFuture o(Object future, Object function, Executor executor) { return null; }
}
