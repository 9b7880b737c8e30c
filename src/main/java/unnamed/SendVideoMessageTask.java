package unnamed;

import java.util.HashMap;

/** Sends a video ("vdo") with a message to a member chosen in the member dialog. */
public final class SendVideoMessageTask extends ApiRequest {
    public SendVideoMessageTask(UserCardAdapter adapter, HashMap<String, String> params) {
        super(adapter.getContext(), "vm", params);
    }
}
