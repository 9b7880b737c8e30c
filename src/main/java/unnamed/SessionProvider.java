package unnamed;

public final class SessionProvider implements lc6 {

    public final wc6 provider;

    @Override
    public final Object b() {
        s64 session = ((f74) provider).a();
        return new d64(session);
    }

    public SessionProvider(wc6 provider) {
        this.provider = provider;
    }

}
