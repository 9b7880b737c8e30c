/*
 * Builds a Service each time get() is called, drawing its nine dependencies from the providers
 * given to the constructor. Eight of them come from Provider.get() and are cast to the types the
 * Service constructor takes. The source is made by calling create() on the SourceFactory instead.
 * A provider that yields an object of another type makes get() throw ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class ServiceSupplier implements ValueSupplier {

    /**
     * Holds the SourceFactory passed to the constructor; get() casts it back and calls create() on
     * it, not get().
     */
    public final Provider sourceProvider;
    public final Provider executorProvider;
    public final Provider configProvider;
    public final Provider contextProvider;
    public final Provider prefsProvider;
    public final Provider dataProvider;
    public final Provider syncProvider;
    public final Provider fetcherProvider;
    public final Provider cacheProvider;

    public ServiceSupplier(SourceFactory sourceProvider, Provider executorProvider, Provider configProvider, Provider contextProvider, Provider prefsProvider, Provider dataProvider, Provider syncProvider, Provider fetcherProvider, Provider cacheProvider) {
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
        // Arguments are evaluated left to right, so the providers are asked in constructor order.
        // This method keeps no result, so each call builds a separate Service.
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
