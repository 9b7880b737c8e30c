package unnamed;

import android.content.Context;

import java.util.HashMap;

/** The full sync with the server: counts, notices and new messages. */
public final class ProcessRequest extends ApiRequest {
    public ProcessRequest(Context context, HashMap<String, String> params) {
        super(context, "sy", params);
    }
}
