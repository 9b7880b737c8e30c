// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class Task implements Runnable {
    public Task(int kind, ChildImpl target) {}
    public Task(Session session, AtomicReference result, String key, String value, ResultSet results, boolean refresh) {}
    public void run() {}
}
