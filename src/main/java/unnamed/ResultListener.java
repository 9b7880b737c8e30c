package unnamed;

/**
 * Callback contract in which only onSuccess must be implemented; the other three callbacks do
 * nothing by default.
 */
public interface ResultListener {
    default void onLoaded(ie2 loadedAd) {}

    default void onFailed(wd2 error) {}

    void onSuccess(Object result);

    default void onFailure(Throwable error) {}
}
