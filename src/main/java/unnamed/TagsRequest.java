package unnamed;

import java.util.HashMap;

/** The ready questions a member can send in a chat (by gender, "gnd"). */
public final class TagsRequest extends ApiRequest {
    public TagsRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "qt", params);
    }
}
