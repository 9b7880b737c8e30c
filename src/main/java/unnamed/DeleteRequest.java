package unnamed;

import java.util.HashMap;

/** Deletes all of the user's chats for good. */
public final class DeleteRequest extends ApiRequest {
    public DeleteRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "dc", params);
    }
}
