package unnamed;

import android.content.Context;

/** Shows the progress dialog on the UI thread. */
public final class UiTask implements Runnable {
    private final Context context;

    public UiTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ProgressDialogHelper.show(context);
    }
}
