/*
 * A supplier with two build recipes chosen by kind, and both providers are queried on every get
 * call. Kind 0 builds a ConfigBundle from a ConfigSource and a ServiceHandle. Any other kind
 * builds a StoreBinding from a BufferStore taken from a ProviderModule's pair and a
 * SharedDependency.
 */
package unnamed;

import javax.inject.Provider;

public final class SwitchingFactory implements ValueSupplier {
    public final Provider first;
    public final Provider second;
    public final int kind;

    public SwitchingFactory(Provider oldConfiguration, Provider customerLogger, int kind) {
        this.kind = kind;
        this.first = oldConfiguration;
        this.second = customerLogger;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                RequestConfig config = ((ConfigSource) this.first).provide();
                ServiceHandle handle = (ServiceHandle) this.second.get();
                return new ConfigBundle(config, handle);
            // Every kind other than 0, for example 1 or -1, lands here, and first must then be a
            // ProviderModule.
            default:
                BufferStore store = (BufferStore) ((ProviderModule) this.first).pair.second;
                Checks.require(store);
                SharedDependency dependency = (SharedDependency) this.second.get();
                return new StoreBinding(store, dependency);
        }
    }
}
