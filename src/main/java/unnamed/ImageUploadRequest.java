package unnamed;

import java.util.HashMap;

/** Uploads a picture for the chat ("ii", type "imt"); the reply names its file. */
public final class ImageUploadRequest extends ApiRequest {
    public ImageUploadRequest(HashMap<String, String> params) {
        super(Analytics.context, "iu", params);
    }
}
