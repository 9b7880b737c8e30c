// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.ArrayList;

public interface JsValue extends Iterable<JsValue> {
    JsValue UNDEFINED = null;
    JsValue invoke(String method, ScriptState state, ArrayList args);
    String getTypeName();
    JsValue valueOf();
    Double toNumber();
    Boolean toBoolean();
}
