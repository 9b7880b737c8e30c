// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class BaseHeartBeatResult {
    public abstract java.util.List<String> getUsedDates();

    public abstract String getUserAgent();
}
