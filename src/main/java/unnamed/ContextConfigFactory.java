/*
 * Supplies a new ContextSettings on each get call. It is built from the application Context and
 * the settings field of the current AdConfig, and both are fetched from their providers every
 * time.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;

public final class ContextConfigFactory implements ValueSupplier {
    public final Provider contextProvider;

    public final Provider configProvider;

    public ContextConfigFactory(ApplicationContextProvider context, AdConfigSource protoConfig) {
        this.contextProvider = context;
        this.configProvider = protoConfig;
    }

    @Override 
    public final Object get() {
        // The casts rely on the fields holding the concrete types passed to the constructor.
        Context context = ((ApplicationContextProvider) this.contextProvider).provide();
        AdConfig config = ((AdConfigSource) this.configProvider).provide();
        return new ContextSettings(context, config.settings);
    }
}
