// Stand-in for the YouTube Android Player API's thumbnail view (not served): an image view whose loader never connects.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ThumbnailInitializer;
import unnamed.ThumbnailLoader;

public class YouTubeThumbnailView extends ImageView {
    /** The initializer that connects to the player service. */
    public ThumbnailInitializer initializer;

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the thumbnail loader is ready or cannot be had. */
    public interface OnInitializedListener {
        void onInitializationSuccess(ThumbnailLoader thumbnailLoader);

        void onInitializationFailure();
    }

    /** Passes the service connection's outcome to the view's listener. */
    public static final class ConnectionListener implements ThumbnailInitializer.Listener {
        private final YouTubeThumbnailView view;
        private final OnInitializedListener listener;

        public ConnectionListener(YouTubeThumbnailView view, OnInitializedListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onFailed() {
            view.initializer = null;
            listener.onInitializationFailure();
        }
    }
}
