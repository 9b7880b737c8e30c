/*
 * Supplier whose mode is fixed by the constructor used. Mode 0 takes a set from a set provider and
 * bundles it with a dependency from a second provider. Mode 1 asks a module to build a set from a
 * supplied config and passes the result through ProvisionChecks.checkProvided before returning it.
 */
package unnamed;

import java.util.Set;

public final class SetFactory implements ValueSupplier {
    public final int switchId;
    public final Object primary;
    public final ValueProvider secondary;


    public SetFactory(SetProvider setProvider, ValueProvider dependencyProvider) {
        this.switchId = 0;
        // In this mode the fields are crossed, with the set provider in secondary and the
        // dependency provider in primary, and get casts them in that order.
        this.secondary = setProvider;
        this.primary = dependencyProvider;
    }

    public SetFactory(SetModule module, ValueProvider configProvider) {
        this.switchId = 1;
        this.primary = module;
        this.secondary = configProvider;
    }

    @Override
    public final Object get() {
        Set set;
        Object result;
        switch (this.switchId) {
            case 0:
                set = ((SetProvider) this.secondary).get();
                result = new SetBundle(set, ((DependencyProvider) ((ValueProvider) this.primary)).getDependency());
                break;
            default:
                set = ((SetModule) this.primary).provideSet((SetConfig) this.secondary.get());
                ProvisionChecks.checkProvided(set);
                result = set;
                break;
        }

        return result;
    }
}
