package com.norvivio.yarimelma.ui.settings;

import unnamed.AdHelper;

/**
 * Hides the loading indicator when run after a delay.
 */
public final class DelayedHelpTask implements Runnable {
    @Override
    public void run() {
        AdHelper.dismissLoading();
    }
}
