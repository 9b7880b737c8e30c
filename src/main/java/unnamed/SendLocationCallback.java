package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a shared location: the server's message ("em") shows; a failed request tells why on the host. */
public final class SendLocationCallback implements ApiClient.Callback {
    private final Context context;
    private final FragmentActivity host;

    public SendLocationCallback(Context context, FragmentActivity host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.has("em")) MessageUtils.showToast(1, context, json.getString("em"));
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(host, 1);
    }
}
