package unnamed;

import java.util.HashMap;

/**
 * Loads messages: with "id2" the chat with that member (MessageFragment, "mi"), without it the
 * members the user has chats with (MessagesFragment, "ul", paged by "rn").
 */
public final class MessagesRequest extends ApiRequest {
    public MessagesRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "mr", params);
    }
}
