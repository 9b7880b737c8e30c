/*
 * Answers timeline queries with fixed values. Index 0 is the only valid period or window, and both
 * report the duration given to the constructor.
 */
package unnamed;

/**
 * A {@link Timeline} consisting of a single period and window with a specified constant duration.
 */
public final class SingleItemTimeline extends Timeline {
    public static final Object EMPTY_ID = new Object();

    public final long durationUs;
    public final long windowDurationUs;

    public SingleItemTimeline(long durationUs) {
        this.durationUs = durationUs;
        this.windowDurationUs = durationUs;
    }

    @Override
    public final int getWindowCount() { return 1; }

    @Override
    public final TimedPair getPeriod(int periodIndex, TimedPair period, boolean setIds) {
        // Any index other than 0, such as -1 or 1, throws IndexOutOfBoundsException.
        if (periodIndex < 0 || periodIndex >= 1) throw new IndexOutOfBoundsException();
        Object ids = null;
        // Ids are EMPTY_ID only when setIds is true, otherwise null. getIndexOfPeriod maps
        // EMPTY_ID back to 0 and anything else, including null, to -1.
        if (setIds) ids = EMPTY_ID;
        period.id = ids;
        period.uid = ids;
        period.durationUs = durationUs;
        return period;
    }

    @Override
    public final int getPeriodCount() { return 1; }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return EMPTY_ID.equals(uid) ? 0 : -1;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window) {
        if (windowIndex < 0 || windowIndex >= 1) throw new IndexOutOfBoundsException();
        window.durationUs = windowDurationUs;
        return window;
    }
}
