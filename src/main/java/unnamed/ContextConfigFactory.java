package unnamed;

import android.content.Context;

public final class ContextConfigFactory implements ValueSupplier {
    public final Provider2 contextProvider;

    public final Provider2 configProvider;

    public ContextConfigFactory(ApplicationContextProvider context, AdConfigSource protoConfig) {
        this.contextProvider = context;
        this.configProvider = protoConfig;
    }

    @Override 
    public final Object get() {
        Context context = ((ApplicationContextProvider) this.contextProvider).provide();
        AdConfig config = ((AdConfigSource) this.configProvider).provide();
        return new ContextSettings(context, config.settings);
    }
}
