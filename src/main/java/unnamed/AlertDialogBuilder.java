/*
 * Wraps an AlertDialog.Builder so callers set a message and yes/no handlers by resource id, then
 * show the dialog. Every setter must run before show(), which builds and displays the dialog in
 * one step and returns it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norvivio.yarimelma.R;

/** A yes/no question dialog. */
public final class AlertDialogBuilder {
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setMessage(int messageId) {
        builder.setMessage(messageId);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(R.string.yes, listener);
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(R.string.no, listener);
    }

    public AlertDialog show() {
        return builder.show();
    }
}
