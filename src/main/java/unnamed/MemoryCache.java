/*
 * Holds decoded bitmaps by key in an access-ordered map with a running byte total in size. trim()
 * drops entries from the least recently used end until the total is under a quarter of the maximum
 * heap, and remove() subtracts what it takes out. No method here adds to size, so whoever puts a
 * bitmap must add its sizeOf.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** ImageLoader's bitmaps in memory, least recently used first, kept under a quarter of the heap. */
public final class MemoryCache {
    /**
     * With accessOrder true, each get or put moves an entry to the end, so iteration starts at the
     * least recently used entry.
     */
    public final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true));
    public long size;
    private final long limit = Runtime.getRuntime().maxMemory() / 4;

    public static long sizeOf(Bitmap bitmap) {
        // Bytes per row times rows: for example, 100 rows of 400 bytes count as 40000.
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void trim() {
        synchronized (bitmaps) {
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmaps.entrySet().iterator();
            while (size > limit && iterator.hasNext()) {
                size -= sizeOf(iterator.next().getValue());
                iterator.remove();
            }
        }
    }

    public void remove(String key) {
        synchronized (bitmaps) {
            Bitmap bitmap = bitmaps.remove(key);
            if (bitmap != null) size -= sizeOf(bitmap);
        }
    }
}
