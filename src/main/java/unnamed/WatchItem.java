package unnamed;

/** One video of the feed. */
public final class WatchItem {
    public final String videoId;
    public final String title;

    public WatchItem(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
}
