package unnamed;

import java.util.HashMap;

/** Sends a suggestion or complaint ("text"), "cms" 1 asking to cancel the membership. */
public final class CommentRequest extends ApiRequest {
    public CommentRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "cm", params);
    }
}
