// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ScheduledExecutor {
    public ScheduledExecutor(NamedThreadFactory threadFactory) {}
}
