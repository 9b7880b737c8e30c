package unnamed;

import java.util.HashMap;

/** Uploads the identity photo (ii, base64 JPEG); it has no owner, so the request params come from the stored settings. */
public final class IdentityUploadRequest extends ApiRequest {
    public IdentityUploadRequest(int kind, HashMap<String, String> params) {
        super(null, "ii", params);
    }
}
