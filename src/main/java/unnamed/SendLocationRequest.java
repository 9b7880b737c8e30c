package unnamed;

import android.content.Context;

import java.util.HashMap;

/** Shares the user's location (lat, lon and the address parts), so members nearby become encounters. */
public final class SendLocationRequest extends ApiRequest {
    public SendLocationRequest(Context context, HashMap<String, String> params) {
        super(context, "lo", params);
    }
}
