// Stand-in for the YouTube player bound to the service (not served; never made, as the service is missing).
package unnamed;

public final class PlayerImpl implements Player {
    public final PlayerService service;

    PlayerImpl(PlayerService service) {
        this.service = service;
    }

    public void addCallback(Object callback) {
    }

    public void play() {
    }
}
