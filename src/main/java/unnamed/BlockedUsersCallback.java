/*
 * Turns a member-list reply into the adapter's rows. If the reply flags an error, the server's
 * message is shown; otherwise the list is cleared, refilled from "us" and scrolled to the top.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills a member list dialog with the users of the reply ("us"), or tells why it can't. */
public final class BlockedUsersCallback implements ApiClient.Callback {
    private final HomeFragment fragment;
    private final UserCardAdapter adapter;
    private final ListView listView;

    public BlockedUsersCallback(HomeFragment fragment, UserCardAdapter adapter, ListView listView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        // A fragment that is no longer attached has no context, so the reply is dropped.
        if (fragment.getContext() == null) return;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.getBoolean("e")) {
                    MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                } else {
                    // Clearing first makes a new reply replace the previous rows; an empty "us"
                    // leaves an empty list.
                    adapter.clear();
                    JSONArray users = json.getJSONArray("us");
                    // A JSONException partway through keeps the rows added so far.
                    for (int i = 0; i < users.length(); i++) adapter.add(UserProfile.fromJson(users.getJSONObject(i)));
                    listView.setSelection(0);
                }
            } catch (JSONException ignored) {
                // a malformed reply leaves the list as it is
            }
        }
        reply.show(fragment.getContext(), 1);
    }
}
