/*
 * Tracks player activity in the shared MessageAdapter.playerActive flag and reacts to final player
 * results for one message item. Ready, play and pause mark the player active; stop and every
 * result mark it inactive.
 */
package unnamed;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

public final class WatchPlayerListener implements Player.Listener {
    public final MessageAdapter.PlayerOwner owner;
    public final PlayerControls playerHost;

    public WatchPlayerListener(MessageAdapter.PlayerOwner owner, PlayerControls playerHost) {
        this.owner = owner;
        this.playerHost = playerHost;
    }

    @Override public final void onReady() { MessageAdapter.playerActive = true; }
    @Override public final void onIdle() {}
    @Override public final void onPlay() { MessageAdapter.playerActive = true; }
    @Override public final void onPause() { MessageAdapter.playerActive = true; }
    @Override public final void onStop() { MessageAdapter.playerActive = false; }

    @Override
    public final void onResult(Player.Result result) {
        MessageAdapter.playerActive = false;
        // For unplayable or restricted results, the video id is read from the player view's tag
        // and stored through Scheduler with code 6, passed as both values.
        if (result.equals(Player.Result.NOT_PLAYABLE) || result.equals(Player.Result.USER_DECLINED_RESTRICTED_CONTENT)) {
            final String videoId = (String)owner.adapter.playerView.getTag(R.id.videoid);
            Scheduler.storeParam(6, videoId, videoId);
        }
        // An unauthorized overlay result hands the item to the adapter, resets and shows the
        // player host, empties the overlay container, and sets the player view's initialize tag to
        // 4.
        if (result.equals(Player.Result.UNAUTHORIZED_OVERLAY)) {
            owner.adapter.handleUnauthorized(owner.messageItem);
            playerHost.reset();
            playerHost.setVisible(true);
            owner.adapter.overlayContainer.removeAllViews();
            owner.adapter.playerView.setTag(R.id.initialize, 4);
        }
    }
}
