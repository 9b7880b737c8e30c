// Stand-in for the YouTube thumbnail loader's callback (not served).
package unnamed;

import com.google.android.youtube.player.YouTubeThumbnailView;

public final class ThumbnailLoadedCallback {
    public final YouTubeThumbnailView.OnInitializedListener listener;

    public ThumbnailLoadedCallback(YouTubeThumbnailView.OnInitializedListener listener) {
        this.listener = listener;
    }
}
