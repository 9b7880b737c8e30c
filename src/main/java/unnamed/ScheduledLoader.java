package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledLoader extends rc5 {

    public ScheduledLoader(ud3 loader, ScheduledExecutorService service, uc5 schedule) {
        super(loader, service, schedule);
    }
}
