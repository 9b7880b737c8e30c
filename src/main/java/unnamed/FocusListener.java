/*
 * On any focus change, gained or lost, asks the owning clear-text icon delegate whether its icon
 * should show and animates the icon to that state.
 */
package unnamed;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
    public final ClearTextEndIconDelegate owner;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        owner.animateIcon(owner.shouldBeVisible());
    }

    public FocusListener(ClearTextEndIconDelegate owner) {
        this.owner = owner;
    }
}
