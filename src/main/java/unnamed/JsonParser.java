package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface for parsing JavaScript Object Notation (JSON) objects.
 */
public interface JsonParser {

    Object parse(JSONObject obj) throws JSONException;
}
