/*
 * Posts the own profile's fields to the "ps" action, using the profile fragment's context for the
 * request.
 */
package unnamed;

import java.util.HashMap;

/** Saves the own profile's fields. */
public final class SaveProfileRequest extends ApiRequest {
    public SaveProfileRequest(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "ps", params);
    }
}
