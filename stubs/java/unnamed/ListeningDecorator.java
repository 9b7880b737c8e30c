// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public class ListeningDecorator implements Executor {
    public ListeningDecorator(Executor executor) {}
    public void execute(Runnable command) {}
}
