/*
 * Closes the host fragment's comment dialog on click; commentDialog is dismissed without a null
 * check, so it must already exist.
 */
package unnamed;

import android.view.View;

/** The comment dialog's close button. */
public final class CommentCloseListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public CommentCloseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.commentDialog.dismiss();
    }
}
