package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A concrete rc5 that passes a listening loader executor, a scheduled executor service and a uc5
 * schedule unchanged to its parent.
 */
public final class ScheduledLoader extends rc5 {

    public ScheduledLoader(ListeningDecorator loader, ScheduledExecutorService service, uc5 schedule) {
        super(loader, service, schedule);
    }
}
