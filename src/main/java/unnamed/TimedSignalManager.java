/*
 * Tracks the app moving between active and inactive and keeps the cache's d value across those
 * changes through SdkSettings. Going inactive stores the current time and d. Becoming active
 * restores d only if the app was away no longer than the G0 flag allows, and resets it to -1
 * otherwise. Listeners are added while holding the shared lock.
 */
package unnamed;

import java.util.HashSet;

public final class TimedSignalManager implements AppStateListener {

    public final Object lock = new Object();
    public final HashSet listeners = new HashSet();
    public final HashSet callbacks = new HashSet();

    public final nc3 cache;
    public final SdkSettings timeStore;
    public final oc3 helper;

    public TimedSignalManager(String tag, ug6 settings) {
        this.cache = new nc3(tag, settings);
        this.timeStore = settings;
        helper = new oc3();
    }

    public final void addListener(fc3 listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public boolean loaded = false;

    @Override
    public final void onAppStateChanged(boolean active) {
        long now = System.currentTimeMillis();
        if (active) {
            long lastVisit = timeStore.h();
            // Both sides are in milliseconds. For example, with G0 at 30000 and the last stored
            // time 40000 ms ago, the gap is over the limit and d resets to -1.
            if (now - lastVisit > (Long) AdConfig.INSTANCE.flags.get(ConfigFlags.G0)) {
                cache.d = -1;
            } else {
                cache.d = timeStore.d();
            }
            loaded = true;
        } else {
            // Storing the time when the app goes inactive gives the next activation its reference
            // point for the gap check.
            timeStore.r(now);
            timeStore.u(cache.d);
        }
    }
}
