// Stand-in for the YouTube Android Player API's player (not served).
package unnamed;

public interface Player {
    interface Listener {
        void onInitializationSuccess(PlayerImpl player, boolean wasRestored);

        void onInitializationFailure(PlayerError playerError);
    }
}
