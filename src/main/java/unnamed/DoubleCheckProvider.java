/*
 * Stores the first result of a wrapped factory so that later get calls return that same object,
 * and drops the factory once it has produced the value.
 */
package unnamed;

import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {
    public static final Object UNSET = new Object();
    public volatile Object value = UNSET;
    public volatile Provider delegate;

    public DoubleCheckProvider(Factory provider) {
        delegate = provider;
    }

    public static Provider of(Factory delegate) {
        // Providers that already cache, this class or kc6, are returned as they are so they are
        // not wrapped twice.
        if (!((Object) delegate instanceof DoubleCheckProvider) && !((Object) delegate instanceof kc6)) {
            return new DoubleCheckProvider(delegate);
        }
        return delegate;
    }

    @Override
    public final Object get() {
        Object result = value;
        if (result == UNSET) {
            Provider provider = delegate;
            // A null delegate means a value was already stored and the delegate cleared, so the
            // field is read again.
            if (provider == null) {
                result = value;
            } else {
                result = provider.get();
                // The value is written before the delegate is cleared, so any caller that sees a
                // null delegate also finds the stored result.
                value = result;
                delegate = null;
            }
        }
        return result;
    }
}
