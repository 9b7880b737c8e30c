/*
 * Click listener that closes the dialog it was built with; the settings fragment attaches it to
 * the battery-optimization help dialog's close button.
 */
package com.norvivio.yarimelma.ui.settings;

import android.app.Dialog;
import android.view.View;

public final class OptimizationDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public OptimizationDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
