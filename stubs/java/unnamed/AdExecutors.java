// Stand-in for Google Mobile Ads' executors (SDK not served).
package unnamed;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor background = Runnable::run;
    public static final Executor lightweight = Runnable::run;
}
