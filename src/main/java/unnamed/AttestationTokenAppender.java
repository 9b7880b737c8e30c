/*
 * Adds the attestation token under the key "attok" to the JSON object that JsonPaths.getChild
 * returns for an empty path. If the JSON write fails, it logs a warning instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttestationTokenAppender implements JsonModifier {

    public final String attestationToken;
    public AttestationTokenAppender(String attestationToken) {
        this.attestationToken = attestationToken;
    }

    @Override
    public final void apply(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            JSONObject child = JsonPaths.getChild("", jSONObject);
            // A null or empty token leaves the object unchanged.
            if (!TextUtils.isEmpty(this.attestationToken)) {
                child.put("attok", this.attestationToken);
            }
        } catch (JSONException e) {
            Logger.warn("Failed putting attestation token.", e);
        }
    }
}
