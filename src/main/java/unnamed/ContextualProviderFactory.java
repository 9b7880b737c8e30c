package unnamed;

import android.content.Context;
import javax.inject.Provider;

public final class ContextualProviderFactory implements ValueSupplier  {
    public final Provider contextProvider;

    public final Provider settingsProvider;

    public ContextualProviderFactory(final ApplicationContextProvider contextProvider, final Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Provides an instance of contextual data interacting class
     *
     * @return Manager
     */
    @Override
    public final Object get() {
        // Builds a new Manager on every call. The settings provider must yield a Settings, or the
        // cast throws.
        return new Manager(((ApplicationContextProvider) contextProvider).getContext(), (Settings) settingsProvider.get());
    }
}
