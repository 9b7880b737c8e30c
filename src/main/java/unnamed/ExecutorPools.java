package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools {

    public static final ud3 defaultExecutor;

    public static final ud3 loaderExecutor;

    public static final ud3 activeViewExecutor;

    public static final md3 scheduleExecutor;

    public static final ud3 lightweightExecutor;

    public static final ud3 directExecutor;

    static {
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
                10L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new nd3("Default"));
        defaultExecutor = new ud3(executorService);

        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(5, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                        new nd3("Loader"));
        executor.allowCoreThreadTimeOut(true);
        loaderExecutor = new ud3(executor);

        executor =
                new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                        new nd3("Activeview"));
        executor.allowCoreThreadTimeOut(true);
        activeViewExecutor = new ud3(executor);

        scheduleExecutor = new md3(new nd3("Schedule"));

        lightweightExecutor = new ud3(new od3());

        directExecutor = new ud3(er5.INSTANCE);
    }
}
