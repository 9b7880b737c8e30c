package com.norvivio.yarimelma;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Bound to one licence-message snackbar; clicking dismisses it.
 */
public final class DismissSnackbarOnClickC implements View.OnClickListener {
    public final Snackbar snackbar;

    public DismissSnackbarOnClickC(final Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(final View v) {
        snackbar.dismiss();
    }
}
