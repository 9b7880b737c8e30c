package unnamed;

public final class DoubleCheckProvider implements Provider2 {
    public static final Object UNSET = new Object();
    public volatile Object value = UNSET;
    public volatile Provider2 delegate;

    public DoubleCheckProvider(lc6 provider) {
        delegate = provider;
    }

    public static Provider2 of(lc6 delegate) {
        if (!((Object) delegate instanceof DoubleCheckProvider) && !((Object) delegate instanceof kc6)) {
            return new DoubleCheckProvider(delegate);
        }
        return delegate;
    }

    @Override
    public final Object get() {
        Object result = value;
        if (result == UNSET) {
            Provider2 provider = delegate;
            if (provider == null) {
                result = value;
            } else {
                result = provider.get();
                value = result;
                delegate = null;
            }
        }
        return result;
    }
}
