/*
 * Closes the fragment's help dialog when the view this listener is set on is clicked.
 */
package unnamed;

import android.view.View;

public final class HelpCloseListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public HelpCloseListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.helpDialog.dismiss();
    }
}
