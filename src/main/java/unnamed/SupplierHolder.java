package unnamed;

import java.util.List;

public final class SupplierHolder implements ValueSupplier {
    public static final SupplierHolder INSTANCE = new SupplierHolder();

    @Override
    public final Object get() {
        // Reading the list makes sure FlagRegistry is initialized first.
        List flags = FlagRegistry.FLAGS;
        return ClientState.INSTANCE.getStore().currentValue();
    }
}
