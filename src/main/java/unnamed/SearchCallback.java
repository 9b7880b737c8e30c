package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.norvivio.yarimelma.ui.search.SearchFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a page of search results ("ul") into EncounterStore.results: offset 0 replaces the list,
 * a later page is added to it. A page of more than 20 members means more pages; its extra row is
 * dropped.
 */
public final class SearchCallback implements ApiClient.Callback {
    private final SearchFragment fragment;
    private final int offset;

    public SearchCallback(SearchFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (!json.getBoolean("e") && json.has("ul")) {
                    ArrayList<UserProfile> items = new ArrayList<>();
                    if (offset != 0 && !EncounterStore.resultsEmpty()) items.addAll(EncounterStore.results.getValue());
                    JSONArray users = json.getJSONArray("ul");
                    // an information row (id 0) is no member: the next page's offset leaves it out
                    int members = 0;
                    if (offset == 0) fragment.hasPendingItem = false;
                    for (int i = 0; i < users.length(); i++) {
                        UserProfile user = UserProfile.fromJson(users.getJSONObject(i));
                        if (user.userId == 0) fragment.hasPendingItem = true;
                        else members++;
                        items.add(user);
                    }
                    EncounterStore.canLoadMore = members > 20;
                    if (EncounterStore.canLoadMore) items.remove(items.size() - 1);
                    EncounterStore.results.setValue(items);
                    fragment.adapter.items = items;
                    fragment.adapter.notifyDataSetChanged();
                } else if (json.has("em") && fragment.getContext() != null) {
                    MessageUtils.showToast(Toast.LENGTH_LONG, fragment.getContext(), json.getString("em"));
                }
            } catch (JSONException ignored) {
                // a malformed reply leaves the list as it is
            }
        }
        EncounterStore.loading = false;
        if (fragment.swipeRefreshLayout != null) fragment.swipeRefreshLayout.setRefreshing(false);
        reply.show(fragment.getView(), 1);
    }
}
