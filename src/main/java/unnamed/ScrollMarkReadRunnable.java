package unnamed;

import com.norvivio.yarimelma.ui.invitations.InvitationsFragment;

/**
 * Redraws one invitation row after it was marked read, and hands the list on once more: that is the
 * one notification InvitationsFragment.markVisibleRead's cleared suppressLoad passes over.
 */
public final class ScrollMarkReadRunnable implements Runnable {
    private final InvitationsFragment fragment;
    private final int position;

    public ScrollMarkReadRunnable(InvitationsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.adapter.notifyItemChanged(position);
        EncounterStore.updateInvitations(EncounterStore.invitations.getValue());
    }
}
