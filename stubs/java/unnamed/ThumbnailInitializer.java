// Stand-in for the YouTube player service connection of the thumbnail view (not served): the service is missing.
package unnamed;

public final class ThumbnailInitializer {
    public interface Listener {
        void onFailed();
    }

    private final Listener failed;

    ThumbnailInitializer(Listener failed) {
        this.failed = failed;
    }

    public void connect() {
        failed.onFailed();
    }
}
