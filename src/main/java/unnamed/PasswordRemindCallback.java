/*
 * Sends the login screen's params to the server under "pr" with the fragment's context.
 */
package unnamed;

import java.util.HashMap;

/** The password reminder request. */
public final class PasswordRemindCallback extends ApiRequest {
    public PasswordRemindCallback(LoginFragment fragment, HashMap<String, String> params, int mode) {
        super(fragment.getContext(), "pr", params);
    }
}
