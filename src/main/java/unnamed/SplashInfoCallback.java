package unnamed;

/** Keeps the install's id, which the account requests send as "uid". */
public final class SplashInfoCallback implements AdIdProvider.Listener {
    public final SplashFragment fragment;

    public SplashInfoCallback(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(String id) {
        AppSettings.appSetId = id;
    }
}
