// Stand-in for Play in-app review's manager (not served): the review flow never starts.
package com.google.android.play.core.review;

import android.app.Activity;

import unnamed.Task2;

public final class ReviewManager {
    public Task2<ReviewInfo> requestReviewFlow() {
        return new Task2<>();
    }

    public Task2<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return new Task2<>();
    }
}
