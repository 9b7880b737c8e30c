package unnamed;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
    public final ye owner;

    @Override
    public final void onFocusChange(View view, boolean focus) {
        owner.t(owner.u());
    }

    public FocusListener(ye owner) {
        this.owner = owner;
    }
}
