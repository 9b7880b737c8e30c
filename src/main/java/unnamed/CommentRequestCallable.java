package unnamed;

import java.util.HashMap;

/** Sends a comment on a post. */
public final class CommentRequestCallable extends ApiRequest {
    public CommentRequestCallable(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "cm", params);
    }
}
