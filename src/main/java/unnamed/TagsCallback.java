/*
 * Parses a question-list reply and appends each string of its "qt" array to the list it was given.
 * It then stores the whole list in the "custom_deletable" preferences under "cq". A failed result,
 * an empty body, a true "e" flag or a missing "qt" leaves both the list and the preferences
 * untouched.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norvivio.yarimelma.ui.message.MessageFragment;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills the chat's question list with the reply's questions ("qt") and keeps them ("cq"). */
public final class TagsCallback implements ApiClient.Callback {
    private final MessageFragment fragment;
    private final ArrayList<String> tags;

    public TagsCallback(MessageFragment fragment, ArrayList<String> tags) {
        this.fragment = fragment;
        this.tags = tags;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (!reply.success || TextUtils.isEmpty(reply.body)) return;
        try {
            JSONObject json = new JSONObject(reply.body);
            if (json.getBoolean("e") || !json.has("qt")) return;
            JSONArray questions = json.getJSONArray("qt");
            // Questions are added to what the list already holds, not put in its place, and the
            // stored set drops their order and any duplicates.
            for (int i = 0; i < questions.length(); i++) tags.add(questions.getString(i));
            if (Analytics.context != null) {
                Analytics.context.getSharedPreferences("custom_deletable", Context.MODE_PRIVATE).edit().putStringSet("cq", new HashSet<>(tags)).apply();
            }
        } catch (JSONException ignored) {
            // a malformed reply leaves the list as it is
        }
    }
}
