package unnamed;

import java.util.HashMap;

/** A page of the member search ("rn" the offset) with the search filter's values. */
public final class SearchRequest extends ApiRequest {
    public SearchRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "sr", params);
    }
}
