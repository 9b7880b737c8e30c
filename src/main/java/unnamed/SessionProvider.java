/*
 * Factory that, on each get, wraps the s64 from its provider, cast to f74, in a new d64.
 */
package unnamed;

import javax.inject.Provider;

public final class SessionProvider implements Factory {

    public final Provider provider;

    @Override
    public final Object get() {
        s64 session = ((f74) provider).get();
        return new d64(session);
    }

    public SessionProvider(Provider provider) {
        this.provider = provider;
    }

}
