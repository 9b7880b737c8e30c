package unnamed;

import android.text.TextUtils;

import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to "mark all as read": the list loads again, the server's message ("em") shows. */
public final class MarkAllMessagesReadCallback implements ApiClient.Callback {
    private final MessagesFragment fragment;

    public MarkAllMessagesReadCallback(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                if (!json.getBoolean("e")) fragment.loadMessages(0);
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
