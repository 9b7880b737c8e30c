package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply handler of one screen: hides the progress dialog, shows the server's message ("em") and
 * hands a reply without error ("e" false) to onReply. A failed request is told by MessagesResult.
 */
public abstract class ServerReply implements ApiClient.Callback {
    public final Fragment fragment;

    protected ServerReply(Fragment fragment) {
        this.fragment = fragment;
    }

    protected abstract void onReply(JSONObject json) throws JSONException;

    @Override
    public void onResult(Object result) {
        MessagesResult response = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null) return;
        if (response.success && !TextUtils.isEmpty(response.body)) {
            try {
                JSONObject json = new JSONObject(response.body);
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                if (!json.getBoolean("e")) onReply(json);
            } catch (JSONException e) {
                // a malformed reply is ignored
            }
        }
        response.show(fragment.getActivity(), 1);
    }
}
