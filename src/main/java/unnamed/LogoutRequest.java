package unnamed;

import java.util.HashMap;

/** Ends the session on the server. */
public final class LogoutRequest extends ApiRequest {
    public LogoutRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "lf", params);
    }
}
