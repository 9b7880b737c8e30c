package unnamed;

import java.util.HashMap;

/** Marks everything of a list as read: "typ" M messages, D invitations. */
public final class MarkAllMessagesReadRequest extends ApiRequest {
    public MarkAllMessagesReadRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "ma", params);
    }
}
