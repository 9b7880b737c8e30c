/*
 * Pairs a Handler with its DispatchListener, plus a mutable scheduled flag that starts false.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;

    public final DispatchListener callback;

    public boolean scheduled;

    public HandlerHolder(Handler handler, DispatchListener callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
