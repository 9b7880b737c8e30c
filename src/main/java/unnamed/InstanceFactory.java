/*
 * get returns whatever the ValueHolder's value field holds when it is called, not when the factory
 * was built.
 */
package unnamed;

public final class InstanceFactory implements ValueSupplier {
    public final ValueHolder holder;

    public InstanceFactory(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        return this.holder.value;
    }
}
