package unnamed;

import com.norvivio.yarimelma.ui.posts.PostsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the posts feed: "ul" the posting members (the post in "cst"), a 16th row only telling
 * that more follow; "rn" the offset of the next page. A page from rn 0 replaces the feed.
 */
public final class PostsResponseListener extends ServerReply {
    public final int rn;

    public PostsResponseListener(PostsFragment fragment, int rn) {
        super(fragment);
        this.rn = rn;
    }

    @Override
    public void onResult(Object result) {
        PostsFragment frag = (PostsFragment) fragment;
        frag.swipeRefreshLayout.setRefreshing(false);
        EncounterStore.postsLoading = false;
        super.onResult(result);
    }

    @Override
    protected void onReply(JSONObject json) throws JSONException {
        PostsFragment frag = (PostsFragment) fragment;
        JSONArray rows = json.getJSONArray("ul");
        ArrayList<UserProfile> list = new ArrayList<>();
        if (rn != 0 && !EncounterStore.postsEmpty()) list.addAll(EncounterStore.posts.getValue());
        for (int i = 0; i < rows.length(); i++) list.add(UserProfile.fromJson(rows.getJSONObject(i)));
        EncounterStore.postsHasMore = rows.length() > 15;
        if (EncounterStore.postsHasMore) list.remove(list.size() - 1);
        PostsFragment.loadCount = json.optInt("rn", list.size());
        EncounterStore.posts.setValue(list);
        frag.adapter.items = list;
        frag.adapter.notifyDataSetChanged();
    }
}
