/*
 * Produces a future for a cached value. Each call builds a fresh m75 controller; if the controller
 * already holds an l75, that value is used directly. Otherwise an l75 is made immediately, or is
 * produced after asking the listener's session for a cache key. The chosen future is passed
 * through a75 on the shared executor, and any Exception is routed to b75.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

public final class CacheRequester implements u75 {

    public final ua5 cacheService;
    public final Executor executor;
    public final c75 backoffPolicy;

    @Override
    public final ListenableFuture a(v75 request, p75 backendError) {
        // This entry point passes no listener, so when the controller has no value it never
        // requests a cache key.
        return loadWithListener(request, backendError, null);
    }

    public final ListenableFuture loadWithListener(v75 request, p75 loader, mx3 listener) {
        m75 controller = new m75(cacheService, listener, executor);
        l75 cacheValue = controller.d;
        ListenableFuture data;
        if (cacheValue == null) {
            ListenableFuture loaded;
            // Without a listener there is no session to ask for the cache key.
            if (!(Boolean) ar2.a.d() || listener == null) {
                loaded = FutureUtils.immediateResult(controller.d = new l75(null, controller.a()));
            } else {
                nv3 session = listener.b();
                za5 cacheConfig = ((va5) cacheService).b;
                rc5 requests = session.c;
                RequestStage stage = RequestStage.GET_CACHE_KEY;
                ec5 cacheKeyRequest = requests.b(session.i.a(), stage).d(new kv3(session, cacheConfig)).a();
                // The lv3 callback runs on the session's executor j, alongside the returned chain.
                FutureUtils.addCallback(cacheKeyRequest, new lv3(session), session.j);
                // A successful key response goes to k75, and an fk4 failure is handled by j75 with
                // argument 0 instead of failing the chain. Both run on this class's executor.
                loaded = FutureUtils.catching(FutureUtils.n(FluentFuture.from(cacheKeyRequest), new k75(controller), executor), fk4.class, new j75(0, controller), executor);
            }
            data = FutureUtils.n(loaded, i75.a, executor);
        } else {
            data = FutureUtils.immediateResult(cacheValue);
        }
        ListenableFuture cacheRequest = FutureUtils.o(FluentFuture.from(data), new a75(this, listener), executor);
        return FutureUtils.catching(cacheRequest, Exception.class, new b75(), executor);
    }

    public CacheRequester(ua5 cacheService, ListeningDecorator executor) {
        c75 backoffPolicy = new c75(0);
        this.backoffPolicy = backoffPolicy;
        this.cacheService = cacheService;
        this.executor = executor;
    }

    @Override
    public final Object h() {
        return null;
    }
}
