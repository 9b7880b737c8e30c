// Stand-in for Play in-app review's manager (not served): like Play's test manager, a flow is granted at once and launching it shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    /** The activity the last review flow was launched from. */
    public static Activity lastLaunchedFrom;

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        lastLaunchedFrom = activity;
        return Tasks.forResult(null);
    }
}
