package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a sent comment: the dialog closes when it went through, the message ("em") shows. */
public final class CommentRequestCallback implements ApiClient.Callback {
    private final HomeFragment fragment;
    private final String type2;
    private final String text2;

    public CommentRequestCallback(HomeFragment fragment, String type2, String text2) {
        this.fragment = fragment;
        this.type2 = type2;
        this.text2 = text2;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (!json.getBoolean("e") && fragment.commentDialog != null) fragment.commentDialog.dismiss();
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
