/*
 * Closes the chat's full-screen image on a double tap by hiding it and showing the swipe-refresh
 * list again. Single taps and the events inside a double tap are left unconsumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norvivio.yarimelma.ui.message.MessageFragment;

/** A double tap on the full-screen picture closes it and shows the chat again. */
public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final MessageFragment fragment;

    public DoubleTapListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        fragment.fullScreenImage.setVisibility(View.GONE);
        fragment.swipeRefresh.setVisibility(View.VISIBLE);
        // Returning true marks the double tap as handled.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
