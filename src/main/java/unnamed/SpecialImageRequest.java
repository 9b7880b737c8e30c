package unnamed;

import java.util.HashMap;

/** Sets whether the own photo is private (ims 0) or public (ims 1). */
public final class SpecialImageRequest extends ApiRequest {
    public SpecialImageRequest(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "si", params);
    }
}
