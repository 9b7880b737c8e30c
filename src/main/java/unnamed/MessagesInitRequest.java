package unnamed;

import java.util.HashMap;

/** Tells the server that the user has opened the message list, which clears its new-message count. */
public final class MessagesInitRequest extends ApiRequest {
    public MessagesInitRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "mn", params);
    }
}
