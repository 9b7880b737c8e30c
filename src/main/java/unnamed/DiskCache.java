package unnamed;

import android.content.Context;

import java.io.File;

/** ImageLoader's files: one per image key in the app's cache folder. */
public final class DiskCache {
    public final File directory;

    public DiskCache(Context context) {
        directory = new File(context.getCacheDir(), "images");
        directory.mkdirs();
    }

    public void remove(String key) {
        new File(directory, key).delete();
    }
}
