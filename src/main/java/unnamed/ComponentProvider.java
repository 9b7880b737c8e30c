/*
 * Builds a new ProvidedComponent on every get() call from ten injected providers. The module and
 * state providers are resolved at once and cast to ComponentModule and ComponentStateHolder, which
 * fails if they yield other types. The clock and scheduler providers are passed on wrapped by
 * LazyProviders.lazy. The other six providers are called in a fixed order and their results are
 * dropped.
 */
package unnamed;

public final class ComponentProvider implements InstanceProvider {
    public final InstanceProvider moduleProvider;

    public final InstanceProvider clockProvider;

    public final InstanceProvider stateProvider;

    public final InstanceProvider configProvider;

    public final InstanceProvider storageProvider;

    public final InstanceProvider networkProvider;

    public final InstanceProvider loggerProvider;

    public final InstanceProvider schedulerProvider;

    public final InstanceProvider settingsProvider;

    public final InstanceProvider eventProvider;

    /**
     * The clock and state slots require ConstantProvider arguments, yet they are stored in plain
     * InstanceProvider fields.
     */
    public ComponentProvider(InstanceProvider moduleProvider, ConstantProvider clockProvider, ConstantProvider stateProvider, InstanceProvider configProvider, InstanceProvider storageProvider, InstanceProvider networkProvider, InstanceProvider loggerProvider, InstanceProvider schedulerProvider, InstanceProvider settingsProvider, InstanceProvider eventProvider) {
        this.moduleProvider = moduleProvider;
        this.clockProvider = clockProvider;
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.loggerProvider = loggerProvider;
        this.schedulerProvider = schedulerProvider;
        this.settingsProvider = settingsProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public final Object get() {
        Object module = this.moduleProvider.get();
        LazyValue clock = LazyProviders.lazy(this.clockProvider);
        Object state = this.stateProvider.get();
        // The remaining dependencies are requested even though they are not used.
        this.configProvider.get();
        this.storageProvider.get();
        this.networkProvider.get();
        this.loggerProvider.get();
        LazyValue scheduler = LazyProviders.lazy(this.schedulerProvider);
        this.settingsProvider.get();
        this.eventProvider.get();
        return new ProvidedComponent((ComponentModule) module, clock, (ComponentStateHolder) state, scheduler);
    }
}
