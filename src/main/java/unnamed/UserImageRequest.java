package unnamed;

import java.util.HashMap;

/** Uploads a new profile photo (ui, base64 JPEG); it has no owner, so the request params come from the stored settings. */
public final class UserImageRequest extends ApiRequest {
    public UserImageRequest(HashMap<String, String> params) {
        super(null, "ui", params);
    }
}
