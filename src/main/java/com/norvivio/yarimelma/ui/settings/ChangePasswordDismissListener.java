/*
 * Click listener that closes the dialog it was built with; the settings fragment attaches it to
 * the change-password dialog's close button.
 */
package com.norvivio.yarimelma.ui.settings;

import android.app.Dialog;
import android.view.View;

public final class ChangePasswordDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public ChangePasswordDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
