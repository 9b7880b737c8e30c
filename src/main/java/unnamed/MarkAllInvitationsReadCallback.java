package unnamed;

import com.norvivio.yarimelma.ui.invitations.InvitationsFragment;

/** The reply to "mark all invitations as read" (MarkAllMessagesReadRequest with typ "D"): the invitations load again. */
public final class MarkAllInvitationsReadCallback extends ListReadCallback {
    private final InvitationsFragment fragment;

    public MarkAllInvitationsReadCallback(InvitationsFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected void reload() {
        fragment.loadInvitations(0);
    }
}
