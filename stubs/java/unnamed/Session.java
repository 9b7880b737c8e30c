// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.CancellationSignal;

public class Session {
    public State state;
    public void checkThread() {}
    public void checkInitialized() {}
    public ResultSet buildResultSet(boolean refresh) { return null; }
    public void enqueue(Runnable task) {}

    public static class State {
        public CancellationSignal signal;
    }
}
