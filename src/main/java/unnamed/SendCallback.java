package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.norvivio.yarimelma.ui.message.MessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a sent chat message: sent, the input and attachment are cleared and the chat
 * loads again; not sent, the server's reason ("em") shows. Sending is possible again either way.
 */
public final class SendCallback implements ApiClient.Callback {
    private final MessageFragment fragment;
    private final String message;
    private final Boolean withImage;

    public SendCallback(MessageFragment fragment, String message, Boolean withImage) {
        this.fragment = fragment;
        this.message = message;
        this.withImage = withImage;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (fragment.getContext() == null) return;
        fragment.sendLayout.setEnabled(true);
        fragment.swipeRefresh.setRefreshing(false);
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.getBoolean("e")) {
                    if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                } else {
                    fragment.messageInput.setText("");
                    if (withImage) {
                        fragment.attachedImage.setImageBitmap(null);
                        fragment.attachedLayout.setVisibility(View.GONE);
                    }
                    MessageFragment.fetchMessages(fragment, "mi");
                }
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getActivity(), 1);
    }
}
