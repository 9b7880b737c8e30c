package unnamed;

import java.util.HashMap;

/** Changes the password: "psc" the current one's hash, "psn" the new one's. */
public final class PasswordChangeRequest extends ApiRequest {
    public PasswordChangeRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "pw", params);
    }
}
