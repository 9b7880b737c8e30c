/*
 * Satisfies TapTargetSequence.Listener with empty handlers, so finishing, stepping through or
 * cancelling a showcase sequence triggers nothing further.
 */
package unnamed;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/** A first-run showcase whose steps need nothing further. */
public final class ShowcaseListener implements TapTargetSequence.Listener {
    @Override
    public void onSequenceFinish() {
    }

    @Override
    public void onSequenceStep(TapTarget target, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TapTarget target) {
    }
}
