// Stand-in for Google Mobile Ads' executor initialisation task (SDK not served).
package unnamed;

import android.content.Context;

public final class ExecutorInitTask implements Runnable {
    private final AdsInitManager manager;
    private final Context context;

    public ExecutorInitTask(AdsInitManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() { manager.initializeOnCallingThread(context); }
}
