/*
 * Factory that forwards get to a Provider assigned later; calling get before delegate is set
 * throws IllegalStateException.
 */
package unnamed;

import javax.inject.Provider;

public final class DelegatingProvider implements Factory {
    public Provider delegate;

    @Override
    public final Object get() {
        Provider delegate = this.delegate;
        if (delegate != null) return delegate.get();
        throw new IllegalStateException();
    }
}
