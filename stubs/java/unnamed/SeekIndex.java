// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public interface SeekIndex {
    SeekPointPair getSeekPoints(long timeUs);

    boolean isSeekable();

    long getDurationUs();
}
