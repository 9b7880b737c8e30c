// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.RemoteException;
import java.util.List;

public interface CompletionCallback {
    void onComplete(List statuses) throws RemoteException;
}
