// Stand-in for an IAB Open Measurement SDK type (shaded in Google Mobile Ads) (not served); declares only the members the bundled pieces call.
package unnamed;

import android.view.View;
import org.json.JSONObject;

public class ViewTreeWalker {
    public void visit(View view, ViewProcessor processor, JSONObject state, boolean a) {}
}
