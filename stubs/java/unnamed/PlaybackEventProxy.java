// Stand-in for the YouTube player's remote playback event listener (not served).
package unnamed;

public final class PlaybackEventProxy {
    public PlaybackEventProxy(ThumbnailPlaybackListener listener) {
    }
}
