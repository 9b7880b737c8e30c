package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to "mark all as read" of a list: the progress closes, the server's message ("em") shows, the list loads again. */
public abstract class ListReadCallback implements ApiClient.Callback {
    private final HomeFragment fragment;

    protected ListReadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /** Loads the list again from its top. */
    protected abstract void reload();

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                if (!json.getBoolean("e")) reload();
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
