package unnamed;

import java.util.HashMap;

/** Loads the user's settings kept on the server. */
public final class SettingsLoadRequest extends ApiRequest {
    public SettingsLoadRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "st", params);
    }
}
