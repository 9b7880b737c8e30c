package unnamed;

public interface ResultListener {
    void onLoaded(ie2 loadedAd);

    void onFailed(wd2 error);
}
