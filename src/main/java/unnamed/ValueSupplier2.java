package unnamed;

public final class ValueSupplier2 implements ValueSupplier {
    public final ValueHolder holder;

    public ValueSupplier2(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        return this.holder.value;
    }
}
