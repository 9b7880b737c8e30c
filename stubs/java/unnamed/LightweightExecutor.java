// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public class LightweightExecutor implements Executor {
    public void execute(Runnable command) {}
}
