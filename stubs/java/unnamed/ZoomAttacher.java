// Stand-in for PhotoView's PhotoViewAttacher (not served): a small working pinch zoom and double-tap detector.
package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public final class ZoomAttacher {
    public final GestureDetector detector;
    private final ImageView view;
    private final ScaleGestureDetector scaler;

    public ZoomAttacher(ImageView view) {
        this.view = view;
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener());
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector s) {
                // Pinch zoom scales the whole view, clamped to 1–4, unlike PhotoView, which zooms
                // the image matrix, 3 at most by default.
                float scale = Math.max(1f, Math.min(4f, view.getScaleX() * s.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
    }

    // Starts taking the view's touches.
    @SuppressLint("ClickableViewAccessibility")
    public void update() {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setOnTouchListener((v, event) -> {
            scaler.onTouchEvent(event);
            detector.onTouchEvent(event);
            return true;
        });
    }
}
