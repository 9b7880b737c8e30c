/*
 * Serves several callback roles from one class, and each role reads the two Object fields as
 * different types. handle forwards an error to a RemoteCallback stored in first. applyTo sends a
 * named message with a map to a JsMessageTarget. apply deletes matching rows from
 * offline_buffered_pings, using second as the query id. Which method works depends on the
 * constructor used, because a mismatched field type fails its cast.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import java.util.Map;

public final class OfflinePingCallback implements ErrorHandler, CacheListenerBase, TargetAction, ResultListener {
    public final Object first;
    public final Object second;

    public OfflinePingCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void handle(ErrorDetails error) {
        // A RemoteException from the remote call is logged, not rethrown.
        try {
            ((RemoteCallback) this.first).reportError(error.toRemote());
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ResultValue result = (ResultValue) obj;
    }

    @Override
    public final void onFailure(Throwable th) {
    }

    @Override
    public final void applyTo(Object obj) {
        JsMessageTarget target = (JsMessageTarget) obj;
        target.sendMessage((String) this.first, (Map) this.second);
    }

    public OfflinePingCallback(Map map) {
        // With this constructor, applyTo sends the map under the name "sendMessageToNativeJs".
        this.first = "sendMessageToNativeJs";
        this.second = map;
    }

    public OfflinePingCallback(RemoteCallback callback, ListenerBinding binding) {
        this.first = callback;
        this.second = binding;
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Only rows for this query id whose event_state is 0 are deleted. The deleted-row count is
        // discarded and the method returns null.
        String[] strArr = {str, Integer.toString(0)};
        int i = BufferedPingStore.version;
        database.delete("offline_buffered_pings", "gws_query_id = ? AND event_state = ?", strArr);
        return null;
    }
}
