/*
 * Pairs a string id with its JSON object; both are set once by the constructor.
 */
package unnamed;

import org.json.JSONObject;

public final class UserEntry {
    public final String id;
    public final JSONObject json;

    public UserEntry(String id, JSONObject json) {
        this.id = id;
        this.json = json;
    }
}
