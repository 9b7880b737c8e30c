package unnamed;

import com.norvivio.yarimelma.ui.message.MessageFragment;

/** Scrolls the chat to a message once its list has been laid out. */
public final class ScrollToPositionRunnable implements Runnable {
    private final MessageFragment fragment;
    private final int position;

    public ScrollToPositionRunnable(MessageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.recyclerView != null) fragment.recyclerView.scrollToPosition(position);
    }
}
