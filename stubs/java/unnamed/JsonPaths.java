// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import org.json.JSONObject;

public class JsonPaths {
    public static JSONObject getChild(String path, JSONObject json) { return null; }
}
