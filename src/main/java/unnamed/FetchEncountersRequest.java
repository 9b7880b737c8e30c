package unnamed;

import java.util.HashMap;

/** Loads the members the user met near a shared location, newest first, paged by "rn". */
public final class FetchEncountersRequest extends ApiRequest {
    public FetchEncountersRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "el", params);
    }
}
