/*
 * Closes the snackbar given at construction when any view it is set on is clicked; the clicked
 * view is not used.
 */
package com.norvivio.yarimelma;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Bound to one plain-alert snackbar; clicking dismisses it.
 */
public final class AlertDismissListener implements View.OnClickListener {
    /**
     * Kept so onClick dismisses exactly the snackbar this listener belongs to.
     */
    public final Snackbar snackbar;

    public AlertDismissListener(final Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(final View v) {
        snackbar.dismiss();
    }
}
