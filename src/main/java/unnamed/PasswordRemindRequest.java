package unnamed;

import java.util.HashMap;

/** The password reminder request. */
public final class PasswordRemindRequest extends ApiRequest {
    public PasswordRemindRequest(LoginFragment fragment, HashMap<String, String> params, int mode) {
        super(fragment.getContext(), "pr", params);
    }
}
