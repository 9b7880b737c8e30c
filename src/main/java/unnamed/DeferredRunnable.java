/*
 * Runnable that switches on taskId. Id 0 restarts a child's timer on the main thread and posts a
 * follow-up Task. Any other id cancels the target session's signal. The target object must match
 * the id, or the cast throws.
 */
package unnamed;

import android.os.Handler;

public final class DeferredRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public DeferredRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        switch (taskId) {
            case 0:
                Child handle = ((Screen)target).child;
                if (handle != null) {
                    Timer timer = ((ChildImpl)handle).timer;
                    // Removing earlier posts of this timer before postDelayed leaves only one
                    // pending 250 ms callback.
                    timer.running = false;
                    Handler mainHandler = Threads.mainHandler;
                    mainHandler.removeCallbacks(timer);
                    mainHandler.postDelayed(timer, 250L);
                    mainHandler.post(new Task(1, ((ChildImpl)handle)));
                }
                return;
            default:
                ((Session)target).state.signal.cancel();
        }
    }
}
