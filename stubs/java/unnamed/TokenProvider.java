// Stand-in for Firebase Messaging's instance-id token source (Firebase not served): its token task never completes.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TokenProvider {
    public Task<String> getTokenTask() { return new TaskCompletionSource<String>().getTask(); }
}
