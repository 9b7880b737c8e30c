// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Handler;

public class Threads {
    public static Handler mainHandler;
}
