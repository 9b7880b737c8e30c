package unnamed;

import java.util.HashMap;

/** Sets the own mood (moo, a MoodItem id). */
public final class MoodRequest extends ApiRequest {
    public MoodRequest(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "mo", params);
    }
}
