package unnamed;

import java.util.HashMap;

/** Marks everything of a list as read: "typ" M messages, D invitations (the invitations screen calls it too). */
public final class MarkAllMessagesReadRequest extends ApiRequest {
    public MarkAllMessagesReadRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "ma", params);
    }
}
