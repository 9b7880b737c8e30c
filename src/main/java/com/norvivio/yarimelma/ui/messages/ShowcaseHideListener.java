package com.norvivio.yarimelma.ui.messages;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.ShowcaseBuilder;

/**
 * Hides the scroll hint on every showcase outcome (step, finish or cancel), so it never stays over
 * the list.
 */
public final class ShowcaseHideListener implements ShowcaseBuilder.ShowcaseListener {

    public final LottieAnimationView animationView;
    public ShowcaseHideListener(LottieAnimationView view) {
        animationView = view;
    }

    @Override
    public void onFinish() {
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onStep() {
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        animationView.setVisibility(View.GONE);
    }

}
