/*
 * Handles the server's reply to deleting all chats. The progress dialog is closed first, and
 * nothing else happens when the fragment has no context. For a readable reply whose "e" is false,
 * the stored messages are cleared and the adapter redrawn; any "em" text is toasted either way,
 * and the reply's own show step runs last.
 */
package unnamed;

import android.text.TextUtils;

import com.norvivio.yarimelma.ui.message.MessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to "delete all chats": the open chat empties, the server's message ("em") shows. */
public final class DeleteCallback implements ApiClient.Callback {
    private final MessageFragment fragment;

    public DeleteCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        // A detached fragment has no context, and returning here also skips reply.show at the end.
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (!json.getBoolean("e")) {
                    fragment.messageViewModel.messages.clear();
                    if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
                }
                if (json.has("em")) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(fragment.getActivity(), 1);
    }
}
