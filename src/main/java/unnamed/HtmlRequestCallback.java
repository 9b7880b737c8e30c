/*
 * Closes the progress dialog, then, if the fragment still has a context, shows a successful
 * non-empty body as rendered HTML in a dialog with a close button, and finally calls reply.show
 * with that context and 1.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.norvivio.yarimelma.R;

/** Shows the text of a page fetched by HtmlRequestCallable in a dialog. */
public final class HtmlRequestCallback implements ApiClient.Callback {
    private final HomeFragment fragment;

    public HtmlRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        // Dismissal comes before this check, so the progress never stays up after the fragment has
        // lost its context.
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            new AlertDialog.Builder(fragment.getContext()).setMessage(Html.fromHtml(reply.body)).setPositiveButton(R.string.close, null).show();
        }
        reply.show(fragment.getContext(), 1);
    }
}
