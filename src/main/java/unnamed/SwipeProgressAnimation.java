/*
 * Scales the first child of a SwipeRefreshLayout on both axes by the interpolated time, so it is
 * invisible at 0, half size at 0.5 and full size at 1.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeProgressAnimation extends Animation {

    public final SwipeRefreshLayout swipeLayout;

    public SwipeProgressAnimation(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        this.swipeLayout.getChildAt(0).setScaleX(interpolatedTime);
        this.swipeLayout.getChildAt(0).setScaleY(interpolatedTime);
    }
}
