/*
 * Runnable that removes one activity lifecycle callback from the application when it runs, so the
 * removal can be passed around and run later as a task.
 */
package unnamed;

import android.app.Application;

public final class LifecycleUnregisterTask implements Runnable {

    public final Application application;
    public final ActivityTracker.Callbacks callback;

    public LifecycleUnregisterTask(Application application, ActivityTracker.Callbacks callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callback);
    }
}
