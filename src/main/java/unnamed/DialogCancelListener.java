/*
 * Passes a dialog's cancel event to the controller's handleCancel; if the listener was built with
 * a null controller, a cancel does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogController controller;

    public DialogCancelListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (controller != null) {
            controller.handleCancel();
        }
    }
}
