/*
 * Builds the shared executors once in the static initializer. Each one except the scheduled
 * executor is wrapped in a ListeningDecorator, and each thread pool names its threads through
 * NamedThreadFactory.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools {

    public static final ListeningDecorator defaultExecutor;

    public static final ListeningDecorator loaderExecutor;

    public static final ListeningDecorator activeViewExecutor;

    public static final ScheduledExecutor scheduleExecutor;

    public static final ListeningDecorator lightweightExecutor;

    public static final ListeningDecorator directExecutor;

    static {
        // A SynchronousQueue never holds tasks. Two core threads stay alive, every further busy
        // task starts a new thread with no upper limit, and those extra threads end after ten idle
        // seconds.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
                10L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("Default"));
        defaultExecutor = new ListeningDecorator(executorService);

        // Fixed at five threads with an unbounded queue. Allowing core timeout lets all five
        // threads end after ten idle seconds, and they are recreated on demand.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(5, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                        new NamedThreadFactory("Loader"));
        executor.allowCoreThreadTimeOut(true);
        loaderExecutor = new ListeningDecorator(executor);

        // A single thread, so tasks run one at a time in the order they were submitted; it also
        // ends after ten idle seconds.
        executor =
                new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                        new NamedThreadFactory("Activeview"));
        executor.allowCoreThreadTimeOut(true);
        activeViewExecutor = new ListeningDecorator(executor);

        scheduleExecutor = new ScheduledExecutor(new NamedThreadFactory("Schedule"));

        lightweightExecutor = new ListeningDecorator(new LightweightExecutor());

        // Runs tasks on the calling thread while still offering the listening interface.
        directExecutor = new ListeningDecorator(DirectExecutor.INSTANCE);
    }
}
