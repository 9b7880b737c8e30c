// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.Map;

public interface JsMessageTarget {
    void sendMessage(String name, Map params);
}
