/*
 * Dismisses the dialog it was given on click; the user-list and filter dialogs attach it to their
 * close buttons.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FilterCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public FilterCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
