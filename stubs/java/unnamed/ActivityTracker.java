// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.app.Application;

public class ActivityTracker {
    public static abstract class Callbacks implements Application.ActivityLifecycleCallbacks {
    }
}
