package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a saved user filter: its message ("em") or why it failed. */
public final class FilterSaveCallback implements ApiClient.Callback {
    private final HomeFragment fragment;

    public FilterSaveCallback(HomeFragment fragment) {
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
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
