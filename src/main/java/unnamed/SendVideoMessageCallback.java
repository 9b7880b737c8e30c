package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a sent video: its message ("em") or why it failed. */
public final class SendVideoMessageCallback implements ApiClient.Callback {
    private final UserCardAdapter adapter;

    public SendVideoMessageCallback(UserCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.has("em")) MessageUtils.showToast(1, adapter.getContext(), json.getString("em"));
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(adapter.getContext(), 1);
    }
}
