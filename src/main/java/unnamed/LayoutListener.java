/*
 * On every global layout, compares the covered part of the window with the root view's height to
 * decide whether the keyboard is up. It scrolls to the last chat item only on the change from
 * hidden to shown, and only when the adapter has items.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvivio.yarimelma.ui.message.MessageFragment;

/** When the keyboard opens (the window shrinks by more than a quarter), the chat shows its last message. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final MessageFragment fragment;
    private boolean keyboardShown;

    public LayoutListener(View rootView, MessageFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        // For example, a 2000-pixel root whose visible frame ends at 1200 has 800 covered, which
        // is over 500, so the keyboard counts as shown.
        boolean shown = height - visible.bottom > height / 4;
        if (shown && !keyboardShown && fragment.adapter != null && fragment.recyclerView != null && fragment.adapter.getItemCount() > 0) {
            fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        }
        keyboardShown = shown;
    }
}
