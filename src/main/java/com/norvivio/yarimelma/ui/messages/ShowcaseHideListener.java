/*
 * Hides the given animation view as soon as a TapTargetSequence steps, finishes or is cancelled,
 * so the scroll hint disappears however the user leaves the showcase.
 */
package com.norvivio.yarimelma.ui.messages;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

public final class ShowcaseHideListener implements TapTargetSequence.Listener {

    public final LottieAnimationView animationView;
    public ShowcaseHideListener(LottieAnimationView view) {
        animationView = view;
    }

    @Override
    public void onSequenceFinish() {
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onSequenceStep(TapTarget target, boolean targetClicked) {
        // With a single target, a step is followed by finish, so the view may be set to GONE
        // twice, which leaves it hidden.
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onSequenceCanceled(TapTarget target) {
        animationView.setVisibility(View.GONE);
    }

}
