/*
 * Handles the result of a messages request for a MessageFragment. A successful, non-empty body is
 * parsed as JSON and passed to the fragment with the stored tag, and then the refresh spinner is
 * stopped and the response is shown.
 */
package unnamed;

import android.text.TextUtils;

import com.norvivio.yarimelma.ui.message.MessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageLoadCallback implements ApiClient.Callback {
    public final MessageFragment fragment;
    public final String tag;

    @Override
    public final void onResult(Object result) {
        MessageFragment fragment = this.fragment;
        String tag = this.tag;
        MessagesResult response = (MessagesResult) result;
        // An empty body, a failure flag or a literal "[]" skips parsing, since an empty array
        // cannot be read as a JSON object.
        if (!TextUtils.isEmpty(response.body) && response.success && !response.body.equals("[]")) {
            try {
                fragment.handleMessagesResponse(tag, new JSONObject(response.body));
            } catch (JSONException e) {
                // a malformed response is ignored
            }
        }
        // Runs whether or not parsing happened, so the spinner stops even when the request fails
        // or the body is malformed.
        fragment.swipeRefresh.setRefreshing(false);
        response.show(fragment.getActivity(), 1);
    }

    public MessageLoadCallback(MessageFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }
}
