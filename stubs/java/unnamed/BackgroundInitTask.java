// Stand-in for Google Mobile Ads' background initialisation task (SDK not served).
package unnamed;

import android.content.Context;

public final class BackgroundInitTask implements Runnable {
    private final AdsInitManager manager;
    private final Context context;

    public BackgroundInitTask(AdsInitManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() { manager.initializeOnCallingThread(context); }
}
