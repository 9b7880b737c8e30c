package unnamed;

/** The screen that the Scheduler updates in the foreground (MainActivity). */
public interface SchedulerListener {
}
