// Stand-in for a YouTube player callback run once loading begins (not served; never run, as the service is missing).
package unnamed;

public final class SeekCallback {
    public SeekCallback(Player.Listener listener, PlayerImpl player) {
    }
}
