package unnamed;

import com.norvivio.yarimelma.ui.messages.MessagesFragment;

/** The reply to "mark all messages as read": the message list loads again. */
public final class MarkAllMessagesReadCallback extends ListReadCallback {
    private final MessagesFragment fragment;

    public MarkAllMessagesReadCallback(MessagesFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected void reload() {
        fragment.loadMessages(0);
    }
}
