// Stand-in for an IAB Open Measurement SDK type (shaded in Google Mobile Ads) (not served); declares only the members the bundled pieces call.
package unnamed;

import android.view.View;
import org.json.JSONObject;

public interface ViewProcessor {
    JSONObject getState(View view);
    void processChildren(View view, JSONObject state, ViewVisitor visitor, boolean a, boolean b);
}
