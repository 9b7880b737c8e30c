/*
 * Dismisses its dialog on click; the help and HTML page dialogs wire it to their close buttons.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class HtmlCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public HtmlCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
