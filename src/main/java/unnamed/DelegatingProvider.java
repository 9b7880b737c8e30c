package unnamed;

public final class DelegatingProvider implements Factory {
    public Provider2 delegate;

    @Override
    public final Object get() {
        Provider2 delegate = this.delegate;
        if (delegate != null) return delegate.get();
        throw new IllegalStateException();
    }
}
