// Stand-in for Play in-app review's manager (not served): like Play's test manager, a flow is granted at once and launching it shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import unnamed.Task2;

public final class ReviewManager {
    /** The activity the last review flow was launched from. */
    public static Activity lastLaunchedFrom;

    public Task2<ReviewInfo> requestReviewFlow() {
        Task2<ReviewInfo> task = new Task2<>();
        task.successful = true;
        task.result = new ReviewInfo();
        return task;
    }

    public Task2<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        lastLaunchedFrom = activity;
        Task2<Void> task = new Task2<>();
        task.successful = true;
        return task;
    }
}
