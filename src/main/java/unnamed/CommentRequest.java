package unnamed;

import java.util.HashMap;

/** Sends a comment ("text"): on a member, a video or to the support desk, or a suggestion or complaint from the settings ("cms" 1 asking to cancel the membership). */
public final class CommentRequest extends ApiRequest {
    public CommentRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "cm", params);
    }
}
