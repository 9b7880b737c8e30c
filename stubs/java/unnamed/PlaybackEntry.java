// Stand-in for the YouTube player's record of a video's position (not served).
package unnamed;

public final class PlaybackEntry {
    public String videoId;
    public int playbackTime;
}
