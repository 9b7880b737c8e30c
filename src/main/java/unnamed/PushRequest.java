package unnamed;

import android.content.Context;

import java.util.HashMap;

/** The quick sync of an open chat: read receipts out, new messages in. */
public final class PushRequest extends ApiRequest {
    public PushRequest(Context context, HashMap<String, String> params) {
        super(context, "ms", params);
    }
}
