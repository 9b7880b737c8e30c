package unnamed;

import android.content.Context;

public final class ContextualProviderFactory implements ValueSupplier  {
    public final Provider2 contextProvider;

    public final Provider2 settingsProvider;

    public ContextualProviderFactory(final ApplicationContextProvider contextProvider, final Provider2 settingsProvider) {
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
        // Builds a new Manager on every call. The settings provider must yield a Settings2, or the
        // cast throws.
        return new Manager(((ApplicationContextProvider) contextProvider).getContext(), (Settings2) settingsProvider.get());
    }
}
