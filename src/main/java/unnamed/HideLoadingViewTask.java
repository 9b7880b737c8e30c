package unnamed;

import android.view.View;

/** Hides the loading animation of an image request. */
public final class HideLoadingViewTask implements Runnable {
    private final ImageLoader.Request request;

    public HideLoadingViewTask(ImageLoader.Request request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.lottieView.setVisibility(View.GONE);
    }
}
