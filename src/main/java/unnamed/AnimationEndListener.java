/*
 * Loops an animation: each time the animator reports its end, the held controller resets its
 * animation and then starts its animator again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final AnimationController target;

    public AnimationEndListener(AnimationController target) {
        super();
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        target.resetAnimation();
        target.animator.start();
    }
}
