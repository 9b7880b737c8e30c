/*
 * Shows the popup window at the top, spanning the full width, and then reveals its content view.
 * Any fade still running from an earlier show is cancelled first. When fading is enabled and the
 * container is laid out, the content fades from alpha 0 to 1. Otherwise it appears at full alpha
 * at once. popup.fadeAnimator is the shared state that tracks a running fade.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class PopupShowRunnable implements Runnable {

    public final PopupHost popup;

    public PopupShowRunnable(PopupHost popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.popupWindow.showAtLocation(popup.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        if (popup.fadeAnimator != null) {
            popup.fadeAnimator.cancel();
        }
        // All three conditions must hold for the fade. A missing or not-yet-laid-out container
        // falls through to the immediate path.
        boolean isFadeAnim = popup.fadeEnabled
                && popup.containerView != null
                && ViewCompat.isLaidOut(popup.containerView);
        if (isFadeAnim) {
            popup.contentView.setAlpha(0);
            ViewPropertyAnimatorCompat alpha = ViewCompat.animate(popup.contentView);
            alpha.alpha(1f);
            popup.fadeAnimator = alpha;
            popup.fadeAnimator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(View view) {
                    // The view is made visible only when the fade starts, from alpha 0.
                    popup.contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationEnd(View view) {
                    popup.contentView.setAlpha(1);
                    // Clearing the listener and the field marks that no fade is running, so the
                    // next run has nothing to cancel.
                    popup.fadeAnimator.setListener(null);
                    popup.fadeAnimator = null;
                }
            });
        } else {
            popup.contentView.setAlpha(1);
            popup.contentView.setVisibility(View.VISIBLE);
        }
    }
}
