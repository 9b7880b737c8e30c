package unnamed;

import com.norvivio.yarimelma.ui.posts.PostsFragment;

import org.json.JSONObject;

/** The own post was saved: the feed is loaded again from the top, where it now shows. */
public final class ProfileResponseListener extends ServerReply {
    public ProfileResponseListener(PostsFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onReply(JSONObject json) {
        PostsFragment.loadPosts((PostsFragment) fragment, 0);
    }
}
