/*
 * CoordinatorLayout behavior that keeps an offset applied to its child across layouts. After each
 * layout it records the child's new top and left and reapplies the current offset. It then applies
 * any pending offset once and clears it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public OffsetHelper offsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}
    public ViewOffsetBehavior(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinator, V child, int direction) {
        layoutChild(coordinator, child, direction);
        if (offsetHelper == null) {
            // The helper is created lazily on the first layout, so getOffset returns 0 until then.
            offsetHelper = new OffsetHelper(child);
        }
        // Record the freshly laid-out position before reapplying the offset
        offsetHelper.layoutTop = offsetHelper.view.getTop();
        offsetHelper.layoutLeft = offsetHelper.view.getLeft();
        // Reapplies the stored offset against the position just recorded.
        offsetHelper.apply();
        int offset = pendingOffset;
        // A pending value of 0 is treated as nothing pending. For example, pending 40 with a
        // current offset of 40 skips the second apply but still clears pendingOffset.
        if (offset != 0) {
            if (offsetHelper.offset != offset) {
                offsetHelper.offset = offset;
                offsetHelper.apply();
            }
            pendingOffset = 0;
        }
        return true;
    }

    public void layoutChild(CoordinatorLayout coordinator, V child, int direction) { coordinator.onLayoutChild(child, direction); }
    public final int getOffset() { return offsetHelper != null ? offsetHelper.offset : 0; }
}
