/*
 * When run, tells the owner's completion callback that the work finished, passing an empty list.
 * The callback is read when run executes and skipped if null, and a RemoteException is only
 * logged.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Collections;

public final class CompletionNotifier implements Runnable {
    public final CompletionHost owner;

    public CompletionNotifier(CompletionHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CompletionCallback callback = owner.callback;
        try {
            if (callback != null) {
                callback.onComplete(Collections.emptyList());
            }
        } catch (RemoteException e) {
            AdLog.warn("Could not notify onComplete event.", e);
        }
    }
}
