/*
 * Handles the reply to a sent comment on the main thread. It first removes the progress dialog;
 * then, if the fragment is still attached, it closes the comment dialog when "e" is false and
 * shows any "em" text.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a sent comment: the dialog closes when it went through, the message ("em") shows. */
public final class CommentRequestCallback implements ApiClient.Callback {
    private final HomeFragment fragment;
    private final String kind;
    private final String videoId;

    public CommentRequestCallback(HomeFragment fragment, String kind, String videoId) {
        this.fragment = fragment;
        this.kind = kind;
        this.videoId = videoId;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        // Done before the attachment check, so it also happens when the fragment is gone.
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                // A reply without "e" throws here, which also skips the "em" toast below.
                if (!json.getBoolean("e") && fragment.commentDialog != null) fragment.commentDialog.dismiss();
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
