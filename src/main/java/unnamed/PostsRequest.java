package unnamed;

import java.util.HashMap;

/** Loads a page of the posts feed ("rn" the offset, "type" which posts). */
public final class PostsRequest extends ApiRequest {
    public PostsRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "pl", params);
    }
}
