// Stand-in for Firebase Messaging's token fetch task (Firebase not served): the task never succeeds.
package unnamed;

public final class TokenFetchTask implements Runnable {
    public TokenFetchTask(Object messaging, int mode, TaskSource<String> source) {}

    @Override
    public void run() {}
}
