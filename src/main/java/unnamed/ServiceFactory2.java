package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds a new Service on every get(). Nothing is cached, so each call asks all nine providers
 * again.
 */
public final class ServiceFactory2 implements ValueSupplier {

    public final Provider2 sourceProvider;
    public final Provider2 executorProvider;
    public final Provider2 configProvider;
    public final Provider2 contextProvider;
    public final Provider2 prefsProvider;
    public final Provider2 dataProvider;
    public final Provider2 syncProvider;
    public final Provider2 fetcherProvider;
    public final Provider2 cacheProvider;

    /**
     * sourceProvider is typed as SourceFactory here, which is what guarantees the cast in get().
     */
    public ServiceFactory2(SourceFactory sourceProvider, Provider2 executorProvider, Provider2 configProvider, Provider2 contextProvider, Provider2 prefsProvider, Provider2 dataProvider, Provider2 syncProvider, Provider2 fetcherProvider, Provider2 cacheProvider) {
        this.sourceProvider = sourceProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.dataProvider = dataProvider;
        this.syncProvider = syncProvider;
        this.fetcherProvider = fetcherProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // The source comes from create() rather than get(). The argument order must match the
        // Service constructor.
        return new Service(
                ((SourceFactory) this.sourceProvider).create(),
                (Executor) this.executorProvider.get(),
                (Config) this.configProvider.get(),
                (Context) this.contextProvider.get(),
                (PrefsStore) this.prefsProvider.get(),
                (DataStore) this.dataProvider.get(),
                (SyncManager) this.syncProvider.get(),
                (Fetcher) this.fetcherProvider.get(),
                (CacheStore) this.cacheProvider.get()
        );
    }
}
