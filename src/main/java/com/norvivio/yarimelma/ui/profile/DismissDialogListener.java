/*
 * Closes the Dialog given to the constructor whenever the view it is attached to is clicked.
 */
package com.norvivio.yarimelma.ui.profile;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
