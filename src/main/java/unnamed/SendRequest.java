package unnamed;

import java.util.HashMap;

/** Sends a chat message ("mi", with a picture "msi") to the partner ("id2"). */
public final class SendRequest extends ApiRequest {
    public SendRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "sm", params);
    }
}
