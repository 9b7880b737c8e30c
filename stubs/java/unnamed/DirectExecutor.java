// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;
    public void execute(Runnable command) {}
}
