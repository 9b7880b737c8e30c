/*
 * Wraps another sample stream and moves its timeline by offsetUs. Positions passed in have the
 * offset subtracted and sample timestamps coming out have it added. Readiness and errors pass
 * through unchanged.
 */
package unnamed;

import java.io.IOException;

public final class OffsetSampleStream implements MediaSampleStream {
    public final MediaSampleStream source;
    public final long offsetUs;

    public OffsetSampleStream(MediaSampleStream source, long offsetUs) {
        this.source = source;
        this.offsetUs = offsetUs;
    }

    @Override
    public final boolean isReady() {
        return this.source.isReady();
    }

    @Override
    public final void maybeThrowError() throws IOException {
        this.source.maybeThrowError();
    }

    @Override
    public final int skipData(long positionUs) {
        // Converts an outer position to the source's timeline; with offsetUs 1000, skipping to
        // 5000 asks the source for 4000.
        return this.source.skipData(positionUs - this.offsetUs);
    }

    @Override
    public final int readData(SampleFormatHolder formatHolder, SampleBuffer buffer, int flags) {
        int result = this.source.readData(formatHolder, buffer, flags);
        // Only a result of -4 gets its buffer time adjusted. The sum is clamped at zero, so with
        // offsetUs -500 a sample at 200 becomes 0 rather than -300.
        if (result == -4) {
            buffer.timeUs = Math.max(0, buffer.timeUs + this.offsetUs);
            return -4;
        }
        return result;
    }
}
