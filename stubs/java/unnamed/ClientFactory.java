// Stand-in for the YouTube Android Player API's client factory (not served).
package unnamed;

import android.content.Context;

public final class ClientFactory {
    public static final ClientFactory instance = new ClientFactory();

    public ThumbnailInitializer createThumbnailInitializer(Context context, String developerKey,
            ThumbnailInitializer.Listener connected, ThumbnailInitializer.Listener failed) {
        return new ThumbnailInitializer(failed);
    }
}
