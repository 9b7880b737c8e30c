// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.IBinder;

public class ResultParcelProxy implements ResultParcel {
    public ResultParcelProxy(IBinder binder) {}
}
