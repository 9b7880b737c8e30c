/*
 * Mirrors connectivity into the owner's connected flag. Every onAvailable sets it true and every
 * onLost sets it false, whichever network the callback is for.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor owner;

    public NetworkStateCallback(NetworkMonitor owner) { this.owner = owner; }

    @Override
    public final void onAvailable(final Network network) { owner.connected.set(true); }

    @Override
    public final void onLost(final Network network) { owner.connected.set(false); }
}
