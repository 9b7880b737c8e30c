package unnamed;

import java.util.HashMap;

/** Saves the user filter (who may write to the user) on the server. */
public final class FilterSaveCallable extends ApiRequest {
    public FilterSaveCallable(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "uf", params);
    }
}
