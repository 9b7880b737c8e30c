// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;

public class NativeOmidConfig {
    public Context context;
    public Object signalSource, versionInfo, delegate, eventTracker;
}
