// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class rc5 {
    public rc5(ListeningDecorator executor, ScheduledExecutorService scheduler, uc5 schedule) {}
    public Request b(Object input, RequestStage stage) { return null; }

    public static class Request {
        public Request d(kv3 function) { return null; }
        public ec5 a() { return null; }
    }
}
