/*
 * Sends the "di" request with the given parameters, using the profile fragment's context.
 */
package unnamed;

import java.util.HashMap;

/** Deletes the own profile photo. */
public final class DeleteImageRequest extends ApiRequest {
    public DeleteImageRequest(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "di", params);
    }
}
