package unnamed;

import android.content.Context;

import java.util.HashMap;

/** Reports a member's post to the moderators. */
public final class ComplainRequest extends ApiRequest {
    public ComplainRequest(Context context, HashMap<String, String> params) {
        super(context, "cp", params);
    }
}
