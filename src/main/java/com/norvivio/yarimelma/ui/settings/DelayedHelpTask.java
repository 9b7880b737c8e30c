/*
 * Runnable that dismisses the progress dialog through ProgressDialogHelper when run.
 */
package com.norvivio.yarimelma.ui.settings;

import unnamed.ProgressDialogHelper;

public final class DelayedHelpTask implements Runnable {
    @Override
    public void run() {
        ProgressDialogHelper.dismiss();
    }
}
