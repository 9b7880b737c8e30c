/*
 * Launches Play's in-app review flow with the ReviewInfo that the finished request returned, on
 * the activity the fragment is currently attached to.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Starts the in-app review once Play has handed out a review flow. */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    private final HomeFragment fragment;
    private final ReviewManager manager;

    public ReviewCompleteListener(HomeFragment fragment, ReviewManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A failed request, or a fragment with no activity, launches nothing. getResult is read
        // only after success, because a failed task has no ReviewInfo to give.
        if (task.isSuccessful() && fragment.getActivity() != null) manager.launchReviewFlow(fragment.getActivity(), task.getResult());
    }
}
