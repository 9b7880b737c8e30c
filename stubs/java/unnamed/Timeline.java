// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public abstract class Timeline {
    public static class Window {}

    public static class Period {}

    public abstract int getIndexOfPeriod(Object uid);

    public Period getPeriod(int periodIndex, Period period, boolean setIds) { return null; }

    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) { return null; }

    public Object getUidOfPeriod(int periodIndex) { return null; }

    public int getWindowCount() { return 0; }

    public TimedPair getPeriod(int periodIndex, TimedPair period, boolean setIds) { return null; }

    public int getPeriodCount() { return 0; }

    public TimelineWindow getWindow(int windowIndex, TimelineWindow window) { return null; }
}
