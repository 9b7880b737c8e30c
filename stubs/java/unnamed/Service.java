// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Service {
    public Service(Object arg0, java.util.concurrent.Executor arg1, Config arg2, android.content.Context arg3, PrefsStore arg4, DataStore arg5, SyncManager arg6, Fetcher arg7, CacheStore arg8) {}
}
