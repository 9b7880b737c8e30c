// Stand-in for the YouTube player's position records (not served): nothing is tracked and no entry is kept.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackTracker {
    public static final PlaybackTracker registry = new PlaybackTracker();
    private final List<PlaybackEntry> entries = new ArrayList<>();

    public static boolean isTracking() {
        return false;
    }

    public List<PlaybackEntry> getEntries() {
        return entries;
    }
}
