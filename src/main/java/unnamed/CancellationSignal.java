/*
 * One-shot cancellation flag whose listener is always called outside the lock. setListener waits
 * while a cancel callback is running. A listener set after cancellation is called at once.
 */
package unnamed;

public final class CancellationSignal {
    public boolean canceled;
    public OnCancelListener listener;
    public boolean callbackRunning;

    public final void cancel() {
        OnCancelListener listener;
        synchronized(this) {
            if (canceled) {
                return;
            }
            canceled = true;
            // This is set before the lock is released, so a concurrent setListener blocks until
            // the current listener has returned.
            callbackRunning = true;
            listener = this.listener;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }
        }
        finally {
            synchronized (this) {
                callbackRunning = false;
                this.notifyAll();
            }
        }
    }

    public final void setListener(OnCancelListener listener) {
        synchronized (this) {
            // Interrupts are ignored and the wait resumes, so this loop exits only when
            // callbackRunning is false.
            while (callbackRunning) {
                try {
                    this.wait();
                }
                catch (InterruptedException interruptedException) {
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            if (!canceled) {
                return;
            }
        }
        // Reached only when the signal was already canceled and the listener changed, so a late
        // listener still sees the cancel.
        listener.onCancel();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
