// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory(String name) {}
    public Thread newThread(Runnable runnable) { return null; }
}
