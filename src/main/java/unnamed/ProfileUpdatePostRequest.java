package unnamed;

import java.util.HashMap;

/** Saves the user's own post ("abt"). */
public final class ProfileUpdatePostRequest extends ApiRequest {
    public ProfileUpdatePostRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "pa", params);
    }
}
