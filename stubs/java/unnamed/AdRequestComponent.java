// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class AdRequestComponent {
    public abstract Settings2 getSettings();
    public abstract Task3 getTask();
}
