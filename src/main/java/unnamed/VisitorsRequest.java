package unnamed;

import java.util.HashMap;

/** Loads the members who visited the user's profile, newest first, paged by "rn". */
public final class VisitorsRequest extends ApiRequest {
    public VisitorsRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "vl", params);
    }
}
