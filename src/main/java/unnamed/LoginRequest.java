package unnamed;

import java.util.HashMap;

/** The login request. */
public final class LoginRequest extends ApiRequest {
    public LoginRequest(LoginFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "lg", params);
    }
}
