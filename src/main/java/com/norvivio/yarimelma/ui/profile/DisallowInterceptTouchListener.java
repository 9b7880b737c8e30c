package com.norvivio.yarimelma.ui.profile;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops a scrolling parent from taking touches while this view is pressed.
 */
public final class DisallowInterceptTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Disallow the touch request for parent scroll on touch of child view
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // ACTION_MASK removes the pointer index bits. Only a finger lift hands scrolling back to
        // the parent.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returns false so the view still handles the touch itself.
        return false;
    }
}
