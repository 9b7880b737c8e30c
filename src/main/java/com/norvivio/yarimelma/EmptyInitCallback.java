package com.norvivio.yarimelma;

import unnamed.InitCompleteListener;

/**
 * Listener queued with the ads manager; it ignores the completion signal.
 */
public final class EmptyInitCallback implements InitCompleteListener {
    @Override
    public final void onInitialized() {
        // Nothing to do once initialization has finished.
    }
}
