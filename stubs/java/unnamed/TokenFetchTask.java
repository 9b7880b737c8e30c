// Stand-in for Firebase Messaging's token fetch task (Firebase not served): the task never succeeds.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TokenFetchTask implements Runnable {
    public TokenFetchTask(Object messaging, int mode, TaskCompletionSource<String> source) {}

    @Override
    public void run() {}
}
