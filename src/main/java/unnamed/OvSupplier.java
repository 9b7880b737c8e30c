package unnamed;

public final class OvSupplier implements ValueSupplier {

    /**
     * @return a new instance of value you are constructing
     */
    @Override
    public final Object create() {
        return new OvValue();
    }
}
