/*
 * Builds a fresh AdSessionFactory on each get call from six providers given to the constructor,
 * pulling the name, ticket, context, settings and state through Provider.get and the client
 * through AdClientProvider.provideClient.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;

public final class AdSessionFactoryProvider implements ValueSupplier {
    public final Provider nameProvider;
    public final Provider ticketProvider;
    public final Provider contextProvider;
    public final Provider settingsProvider;
    public final Provider stateProvider;
    public final Provider clientProvider;

    @Override
    public final Object get() {
        String name = (String) nameProvider.get();
        AdTicket ticket = (AdTicket) ticketProvider.get();
        Context context = (Context) contextProvider.get();
        AdSettings settings = (AdSettings) settingsProvider.get();
        AdState state = (AdState) stateProvider.get();
        // The client provider is cast back to AdClientProvider and asked through provideClient
        // rather than get; the constructor accepts only that type, so the cast holds for the value
        // it stored.
        AdClient client = ((AdClientProvider) clientProvider).provideClient();
        return new AdSessionFactory(name, ticket, context, settings, state, client);
    }

    public AdSessionFactoryProvider(InstanceProvider nameProvider, Provider ticketProvider, InstanceProvider contextProvider, Provider settingsProvider, Provider stateProvider, AdClientProvider clientProvider) {
        this.nameProvider = nameProvider;
        this.ticketProvider = ticketProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.clientProvider = clientProvider;
    }
}
