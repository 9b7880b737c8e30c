package unnamed;

/** The screen that holds a list of video rows (WatchFragment). */
public interface Navigator {
}
