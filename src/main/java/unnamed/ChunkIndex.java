/*
 * Seek table over a chunked media stream, kept as four parallel arrays indexed by chunk. The
 * constructor derives the total duration from the last chunk, and getSeekPoints maps a time to one
 * or two chunk start points.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekIndex {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final long durationUs;
    public final int length;

    /**
     * All four arrays are stored as passed and are read by the same index, so they need equal
     * lengths; the count is taken from sizes.
     */
    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        int length = sizes.length;
        this.length = length;
        if (length > 0) {
            int i = length - 1;
            // Total duration is the last chunk's start plus its duration. For example, times [0,
            // 2000000] with durations [2000000, 1500000] give 3500000. An index with no chunks
            // gives 0.
            this.durationUs = durationsUs[i] + timesUs[i];
        } else {
            this.durationUs = 0L;
        }
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        SeekPosition second;
        int i = ArraySearch.binarySearchFloor(this.timesUs, timeUs, true);
        long[] times = this.timesUs;
        long time = times[i];
        long[] positions = this.offsets;
        SeekPosition first = new SeekPosition(time, positions[i]);
        // add the following chunk when the requested time lies past the found one
        if (time < timeUs && i != this.length - 1) {
            int next = i + 1;
            second = new SeekPosition(times[next], positions[next]);
        } else {
            second = first;
        }
        return new SeekPointPair(first, second);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final String toString() {
        int i = this.length;
        String sizesText = Arrays.toString(this.sizes);
        String offsetsText = Arrays.toString(this.offsets);
        String timesText = Arrays.toString(this.timesUs);
        String durationsText = Arrays.toString(this.durationsUs);
        StringBuilder sb = new StringBuilder("ChunkIndex(length=");
        sb.append(i);
        sb.append(", sizes=");
        sb.append(sizesText);
        sb.append(", offsets=");
        sb.append(offsetsText);
        sb.append(", timeUs=");
        sb.append(timesText);
        sb.append(", durationsUs=");
        return sb.append(durationsText).append(")").toString();
    }
}
