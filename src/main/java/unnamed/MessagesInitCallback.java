/*
 * Clears the locally kept new-message count once the server accepts that the message list was
 * opened.
 */
package unnamed;

import android.text.TextUtils;

import com.norvivio.yarimelma.Scheduler;
import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to MessagesInitRequest: the new-message count is cleared here too. */
public final class MessagesInitCallback implements ApiClient.Callback {
    private final MessagesFragment fragment;

    public MessagesInitCallback(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        // A failed request or empty body leaves the count unchanged and shows nothing.
        if (!reply.success || TextUtils.isEmpty(reply.body)) return;
        try {
            // Only an "e" of false clears it; a reply lacking "e" throws here and is ignored like
            // malformed JSON.
            if (!new JSONObject(reply.body).getBoolean("e")) Scheduler.notificationState.newMessageCount = 0;
        } catch (JSONException ignored) {
            // a malformed reply is ignored
        }
    }
}
