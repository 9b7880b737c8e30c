/*
 * A Runnable that, when run, gets the session from the owner's settings and runs its thread and
 * initialization checks. It then builds a result set and queues a Task that carries the holder,
 * the key, the value, that result set and the refresh flag.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredUpdateTask implements Runnable {
    public final Owner owner;

    public final AtomicReference resultHolder;

    public final String keyName;

    public final String valueName;

    public final boolean forceRefresh;

    public DeferredUpdateTask(final Owner owner, final AtomicReference resultHolder, final String keyName, final String valueName, final boolean forceRefresh) {
        this.owner = owner;
        this.resultHolder = resultHolder;
        this.keyName = keyName;
        this.valueName = valueName;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        final Session session = owner.settings.getSession();
        final AtomicReference resultsHolder = resultHolder;
        final String key = keyName;
        final String value = valueName;
        final boolean forceRefresh = this.forceRefresh;
        // If either check throws, no result set is built and nothing is queued.
        session.checkThread();
        session.checkInitialized();
        final ResultSet resultSet = session.buildResultSet(false);
        // The queued Task receives the same holder passed to the constructor.
        session.enqueue(new Task(session, resultsHolder, key, value, resultSet, forceRefresh));
    }
}
