/*
 * An ApiRequest for "lg" built from the login fragment's context and the given parameter map.
 */
package unnamed;

import java.util.HashMap;

/** The login request. */
public final class LoginSuccessCallback extends ApiRequest {
    public LoginSuccessCallback(LoginFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "lg", params);
    }
}
