/*
 * On a click, posts the signed-in user's id and session, with the reported member's id, as a
 * complaint. The reply comes back on the main thread through ApiClient and shows any "em" text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** A post's complain link: reports the post, and shows the server's answer ("em"). */
public final class ComplainClickListener implements View.OnClickListener {
    private final RecyclerView.ViewHolder holder;
    private final UserProfile profile;

    public ComplainClickListener(RecyclerView.ViewHolder holder, UserProfile profile) {
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        // The current user is loaded at click time, so the request carries the session stored at
        // that moment.
        UserProfile user = UserProfile.loadCurrent(view.getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(user.userId));
        params.put("s", user.sessionToken);
        // The member reported is the profile bound when this listener was made.
        params.put("id2", Integer.toString(profile.userId));
        ApiClient.getInstance().send(new ComplainRequest(view.getContext(), params), result -> {
            MessagesResult reply = (MessagesResult) result;
            // An "em" toast needs a successful, non-empty body; in every other case only
            // reply.show reports the outcome.
            if (reply.success && !TextUtils.isEmpty(reply.body)) {
                try {
                    JSONObject json = new JSONObject(reply.body);
                    if (json.has("em")) MessageUtils.showToast(1, view.getContext(), json.getString("em"));
                } catch (JSONException ignored) {
                    // a malformed reply is ignored
                }
            }
            reply.show(view, 1);
        });
    }
}
