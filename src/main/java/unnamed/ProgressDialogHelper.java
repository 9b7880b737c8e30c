/*
 * Keeps at most one modal, non-cancelable wait dialog in a static field. show closes any earlier
 * dialog before opening a new one, and hide and dismiss both close it and clear the field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.norvivio.yarimelma.R;

/** The one "please wait" dialog shown while a request runs. */
public final class ProgressDialogHelper {
    public static ProgressDialog dialog;

    public static void show(Context context) {
        // Closing first means two shows in a row leave a single dialog on screen, not one that can
        // no longer be reached.
        dismiss();
        if (context == null) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.wait));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide(Context context) {
        dismiss();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone
            }
        }
        // The field is cleared even when nothing was showing, so it never keeps a dialog that has
        // already been closed.
        dialog = null;
    }
}
