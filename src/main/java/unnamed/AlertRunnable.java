package unnamed;

import android.app.Activity;

/** Shows the new-counts alert ("3 new messages...") on the activity's screen. */
public final class AlertRunnable implements Runnable {
    private final Activity activity;
    private final String text;

    public AlertRunnable(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        MessageUtils.showSnackbar(activity.findViewById(android.R.id.content), text);
    }
}
