/*
 * Describes a stream of known duration that cannot be seeked: every requested time maps to the
 * same fixed seek point.
 */
package unnamed;

public class DurationSeekMap implements SeekMap {
    public final long durationUs;

    public final SeekPoints seekMap;

    public DurationSeekMap(long durationUs, long positionUs) {
        this.durationUs = durationUs;
        // A zero positionUs reuses the shared START point instead of allocating a new one.
        SeekPoint seekPoint = positionUs == 0 ? SeekPoint.START : new SeekPoint(0, positionUs);
        seekMap = new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        return seekMap;
    }
}
