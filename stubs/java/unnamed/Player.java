// Stand-in for the YouTube Android Player API's player (not served).
package unnamed;

public interface Player {
    /**
     * Empty default bodies here; the YouTube API's listener methods are abstract.
     */
    interface Listener {
        default void onInitializationSuccess(PlayerImpl player, boolean wasRestored) {}

        default void onInitializationFailure(PlayerError playerError) {}

        default void onReady() {}

        default void onIdle() {}

        default void onPlay() {}

        default void onPause() {}

        default void onStop() {}

        default void onResult(Result result) {}
    }

    enum Result { NOT_PLAYABLE, USER_DECLINED_RESTRICTED_CONTENT, UNAUTHORIZED_OVERLAY }
}
