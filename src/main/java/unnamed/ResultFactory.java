package unnamed;

public final class ResultFactory implements ValueSupplier {
    public final Provider2 contextProvider;

    public final Provider2 requestProvider;

    public final Provider2 scheduleProvider;

    public final Provider2 listenerProvider;

    @Override
    public final Object get() {
        RequestComponent request = (RequestComponent) requestProvider.get();
        ContextComponent context = (ContextComponent) ((ModuleFieldProvider) contextProvider).module.value;
        NullChecks.ensureNotNull(context);
        ScheduleComponent schedule = (ScheduleComponent) scheduleProvider.get();
        ListenerComponent listener = (ListenerComponent) ((DelegatingProvider) listenerProvider).delegate.get();
        NullChecks.ensureNotNull(listener);
        return new Result(request, context, schedule, listener);
    }

    public ResultFactory(Provider2 requestProvider, Provider2 contextProvider, Provider2 scheduleProvider,
            DelegatingProvider listenerProvider) {
        this.requestProvider = requestProvider;
        this.contextProvider = contextProvider;
        this.scheduleProvider = scheduleProvider;
        this.listenerProvider = listenerProvider;
    }
}
