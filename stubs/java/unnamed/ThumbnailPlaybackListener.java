// Stand-in for the YouTube player's playback events of a row (not served; never run, as the service is missing).
package unnamed;

public final class ThumbnailPlaybackListener {
    public ThumbnailPlaybackListener(ThumbnailViewHolder holder, ThumbnailViewHolder row) {
    }
}
