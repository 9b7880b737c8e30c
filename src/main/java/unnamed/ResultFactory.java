/*
 * Builds a new Result on every get call from four injected components. Two of them are read
 * straight from known provider types instead of calling get.
 */
package unnamed;

import javax.inject.Provider;

public final class ResultFactory implements ValueSupplier {
    public final Provider contextProvider;

    public final Provider requestProvider;

    public final Provider scheduleProvider;

    public final Provider listenerProvider;

    @Override
    public final Object get() {
        RequestComponent request = (RequestComponent) requestProvider.get();
        // contextProvider must be a ModuleFieldProvider and listenerProvider a DelegatingProvider,
        // or the casts throw. Context and listener are null-checked, but request and schedule are
        // not.
        ContextComponent context = (ContextComponent) ((ModuleFieldProvider) contextProvider).module.value;
        NullChecks.ensureNotNull(context);
        ScheduleComponent schedule = (ScheduleComponent) scheduleProvider.get();
        ListenerComponent listener = (ListenerComponent) ((DelegatingProvider) listenerProvider).delegate.get();
        NullChecks.ensureNotNull(listener);
        return new Result(request, context, schedule, listener);
    }

    public ResultFactory(Provider requestProvider, Provider contextProvider, Provider scheduleProvider,
            DelegatingProvider listenerProvider) {
        this.requestProvider = requestProvider;
        this.contextProvider = contextProvider;
        this.scheduleProvider = scheduleProvider;
        this.listenerProvider = listenerProvider;
    }
}
