package unnamed;

import android.content.Context;

/** Told by ImageLoader when an image request has finished, loaded or not. */
public interface DefaultLoadListener {
    void onFinished(Context context);
}
