/*
 * Posted with a delay to dismiss the shared progress dialog.
 */
package unnamed;

public final class DelayedHideRunnable implements Runnable {
    @Override
    public final void run() {
        ProgressDialogHelper.dismiss();
    }
}
