package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to "mark all as read" of the visitors ("Z") or encounters ("L"): the server's message shows, the list loads again. */
public final class MarkAllReadCallback implements ApiClient.Callback {
    private final HomeFragment fragment;
    private final Runnable reload;

    public MarkAllReadCallback(HomeFragment fragment, Runnable reload) {
        this.fragment = fragment;
        this.reload = reload;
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
                if (!json.getBoolean("e")) reload.run();
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
