/*
 * Loads bitmaps into ImageViews from a memory cache, a disk cache or an HTTP download on a fixed
 * thread pool, and counts attempts per key so it can stop retrying. load checks memory on the
 * caller's thread and otherwise queues a LoadRunnable. That runnable tries disk, then network,
 * puts a success into memory and posts a DisplayRunnable to the UI thread; on failure it raises
 * the key's count and hides the loading animation. Static helpers act on the shared instance to
 * clear all caches, clear the keys that carry a user prefix, or drop one key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    /**
     * Eight threads on API levels above O, four otherwise.
     */
    public static final int THREAD_COUNT = Build.VERSION.SDK_INT > Build.VERSION_CODES.O ? 8 : 4;
    public static ImageLoader instance;
    /**
     * Set true when getInstance creates the singleton; while it is false, disk reads and writes
     * are skipped and downloads are decoded straight from the stream.
     */
    public static boolean initialized;
    // Counted on the loader threads and read on the UI thread.
    public final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    public final MemoryCache memoryCache = new MemoryCache();
    public final DiskCache diskCache;
    public final ExecutorService executor;
    /**
     * Checked for null before each call; it is told when a load ends, whether from memory, by
     * display or by failure.
     */
    public DefaultLoadListener listener;

    public ImageLoader(Context context) {
        this.diskCache = new DiskCache(context);
        this.executor = Executors.newFixedThreadPool(THREAD_COUNT);
    }

    /**
     * Records only while the map already holds some entry, so on an empty map nothing is counted;
     * the memory-hit path in load is one place that puts a first entry. Example: a key at 1 goes
     * to 2, and an unseen key in a non-empty map starts at 1.
     */
    public static void incrementCount(ImageLoader loader, String key) {
        if (!loader.requestCounts.isEmpty()) {
            int count;

            if (loader.requestCounts.containsKey(key)) {
                count = loader.requestCounts.get(key) + 1;
            } else {
                count = 1;
            }

            loader.requestCounts.put(key, count);
        }
    }

    /**
     * Empties the counts, the memory cache and every file in the disk cache directory, then asks
     * for a garbage collection; it does nothing while no singleton exists.
     */
    public static void clearCache() {
        ImageLoader imageLoader = instance;
        if (imageLoader != null) {
            imageLoader.requestCounts.clear();
            MemoryCache memoryCache = imageLoader.memoryCache;

            try {
                // The bitmap map is its own lock, the same one the load and per-user paths take,
                // so size stays in step with the map.
                synchronized (memoryCache.bitmaps) {
                    memoryCache.bitmaps.clear();
                    memoryCache.size = 0L;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // listFiles returns null when the directory is missing or unreadable, hence the check.
            File[] files = imageLoader.diskCache.directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }

            System.gc();
        }
    }

    /**
     * Creates the singleton lazily from the first context it is given; contexts passed in later
     * calls are ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (ImageLoader.instance == null) {
            ImageLoader.instance = new ImageLoader(context);
            ImageLoader.initialized = true;
        }
        return ImageLoader.instance;
    }

    /**
     * Removes everything whose key starts with the user id and an underscore; for user 7 that
     * clears "7_a" and "7_b" but not "17_a" or "70_a".
     */
    public static void clearForUser(int userId) {
        String prefix = userId + "_";
        ImageLoader imageLoader = instance;
        if (imageLoader != null) {
            Iterator<Map.Entry<String, Integer>> countIterator = imageLoader.requestCounts.entrySet().iterator();

            while (countIterator.hasNext()) {
                Map.Entry<String, Integer> entry = countIterator.next();
                if (entry.getKey().startsWith(prefix)) {
                    countIterator.remove();
                }
            }

            MemoryCache memoryCache = imageLoader.memoryCache;

            try {
                synchronized (memoryCache.bitmaps) {
                    Iterator<Map.Entry<String, Bitmap>> bitmapIterator = memoryCache.bitmaps.entrySet().iterator();

                    while (bitmapIterator.hasNext()) {
                        Map.Entry<String, Bitmap> entry = bitmapIterator.next();
                        if (entry.getKey().startsWith(prefix)) {
                            // Each bitmap's size is subtracted before its entry goes, so the
                            // running total keeps matching the map.
                            memoryCache.size -= MemoryCache.sizeOf(entry.getValue());
                            bitmapIterator.remove();
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            File[] files = imageLoader.diskCache.directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Disk files are named by their cache key, so the same prefix test works on
                    // file names.
                    if (file.getName().startsWith(prefix)) {
                        file.delete();
                    }
                }
            }
        }
    }

    public static void removeKey(String key) {
        ImageLoader imageLoader = instance;
        if (imageLoader != null) {
            imageLoader.requestCounts.remove(key);
            imageLoader.memoryCache.remove(key);
            imageLoader.diskCache.remove(key);
            imageLoader.requestCounts.remove(key + "");
            imageLoader.memoryCache.remove(key + "");
            imageLoader.diskCache.remove(key + "");
        }
    }

    /**
     * Shows a memory hit at once and marks the key with count 3; on a miss it queues a background
     * load, unless the key has already reached 3 attempts.
     */
    public final void load(String url, String key, ImageView imageView, LottieAnimationView lottieAnimationView) {
        Bitmap bitmap = null;
        MemoryCache memoryCache = this.memoryCache;

        try {
            if (memoryCache.bitmaps.containsKey(key)) {
                bitmap = memoryCache.bitmaps.get(key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Once a key is at 3, a later memory miss for it skips downloading. This put also
            // makes the map non-empty, which incrementCount needs before it counts anything.
            requestCounts.put(key, 3);
            if (listener != null) {
                listener.onFinished(imageView.getContext());
            }
        } else {
            // Before initialization, a known key's count is reset to 0 on each miss, so the
            // attempt limit does not stop loads there.
            if (!ImageLoader.initialized && this.requestCounts.containsKey(key)) {
                this.requestCounts.put(key, 0);
            }

            // Example: a key at 3 is skipped, while a key at 2 is tried again.
            boolean isMaxRequests = !this.requestCounts.isEmpty() && this.requestCounts.containsKey(key)
                    && this.requestCounts.get(key) >= 3;

            if (!isMaxRequests) {
                // The animation is shown here, and once the load ends the request passes it to
                // HideLoadingViewTask.
                if (lottieAnimationView != null) lottieAnimationView.setVisibility(View.VISIBLE);
                Request request = new Request(url, key, imageView, lottieAnimationView);

                LoadRunnable runnable = new LoadRunnable(request);

                // Nothing here checks for work already in flight, so two calls for the same key
                // before either ends queue two loads.
                this.executor.submit(runnable);
            }
        }
    }

    /**
     * Holds what one load needs: the source URL, the cache key, the target view and an optional
     * loading animation.
     */
    public static final class Request {

        public final String url;
        public final String key;
        public final ImageView view;
        public final LottieAnimationView lottieView;

        public Request(String url, String key, ImageView view, LottieAnimationView lottieView) {
            this.url = url;
            this.key = key;
            this.view = view;
            this.lottieView = lottieView;
        }
    }

    /**
     * Runs on the UI thread after a load that produced a bitmap. That bitmap also raises the key's
     * count, the same counter that failures raise.
     */
    public final class DisplayRunnable implements Runnable {

        public final Bitmap bitmap;
        public final Request request;

        public DisplayRunnable(Bitmap bitmap, Request request) {
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        public final void run() {
            if (listener != null) {
                listener.onFinished(request.view.getContext());
            }
            if (bitmap != null) {
                incrementCount(ImageLoader.this, request.key);
                request.view.setImageBitmap(bitmap);
            }
            LottieAnimationView lottieAnimationView = request.lottieView;
            // The view's context must be an Activity for this cast. Code already on the UI thread
            // runs the task at once through runOnUiThread.
            if (lottieAnimationView != null) {
                ((Activity) request.view.getContext()).runOnUiThread(new HideLoadingViewTask(request));
            }
        }
    }

    /**
     * Background half of a load, run on the executor, that ends by posting either the display step
     * or the failure handling.
     */
    public final class LoadRunnable implements Runnable {

        public final Request request;

        public LoadRunnable(Request request) {
            this.request = request;
        }

        @Override
        public final void run() {
            Bitmap bitmap;
            File file;
            // A cache file is chosen only when initialized; otherwise file stays null, and the
            // write branch below is guarded by the same flag.
            if (ImageLoader.initialized) {
                DiskCache diskCache = ImageLoader.this.diskCache;
                String key = this.request.key;
                file = new File(diskCache.directory, key);
                if (file.exists()) {
                    bitmap = ImageUtils.decodeFile(file);
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = null;
                file = null;
            }

            // The network is tried only on a disk miss and only when NetworkUtil reports a
            // connection; an offline miss falls through to the failure path.
            if (bitmap == null && NetworkUtil.isOnline(this.request.view.getContext())) {
                ImageLoader loader = ImageLoader.this;
                Request request = this.request;
                Bitmap downloaded = null;

                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    // Connecting and reading each time out after 4500 ms.
                    connection.setConnectTimeout(4500);
                    connection.setReadTimeout(4500);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    // Any status other than 200 leaves downloaded null, which the code below
                    // handles as a failure.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        // With disk caching on, the body is written to the key's file and decoded
                        // from there, so that file becomes the cached copy.
                        if (ImageLoader.initialized) {
                            OutputStream output = new FileOutputStream(file);

                            try {
                                // Copied in 1024-byte chunks until read returns -1.
                                byte[] buffer = new byte[1024];

                                int read;
                                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                                    output.write(buffer, 0, read);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // a broken download leaves no part of the image in the cache
                                file.delete();
                            }

                            output.close();
                            downloaded = ImageUtils.decodeFile(file);
                        } else {
                            downloaded = BitmapFactory.decodeStream(is);
                        }
                        is.close();
                    }
                    connection.disconnect();
                } catch (Throwable throwable) {
                    // Errors here are printed and not rethrown, and the code goes on with whatever
                    // downloaded holds.
                    throwable.printStackTrace();
                    // On OutOfMemoryError the memory cache is emptied under its lock, which frees
                    // its bitmaps for later loads.
                    if (throwable instanceof OutOfMemoryError) {
                        MemoryCache memoryCache = loader.memoryCache;

                        try {
                            synchronized (memoryCache.bitmaps) {
                                memoryCache.bitmaps.clear();
                                memoryCache.size = 0L;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                bitmap = downloaded;
            }

            // Failure path: the listener is told, the count moves toward the limit, and the
            // loading animation is hidden on the UI thread.
            if (bitmap == null) {
                if (ImageLoader.this.listener != null) {
                    ImageLoader.this.listener.onFinished(this.request.view.getContext());
                }

                // Example: if the map is non-empty, a count of 2 becomes 3 here and the next miss
                // for this key in load is skipped.
                incrementCount(ImageLoader.this, this.request.key);
                Request failedRequest = this.request;
                LottieAnimationView lottieAnimationView = failedRequest.lottieView;
                if (lottieAnimationView != null) {
                    ((Activity) failedRequest.view.getContext()).runOnUiThread(new HideLoadingViewTask(failedRequest));
                }

            } else {

                MemoryCache memoryCache = ImageLoader.this.memoryCache;
                String key = this.request.key;

                try {
                    // Replacing an entry subtracts the old bitmap's size first, so size counts
                    // each key once; trim then runs while the lock is still held.
                    synchronized (memoryCache.bitmaps) {
                        if (memoryCache.bitmaps.containsKey(key)) {
                            memoryCache.size -= MemoryCache.sizeOf(memoryCache.bitmaps.get(key));
                        }

                        memoryCache.bitmaps.put(key, bitmap);
                        memoryCache.size += MemoryCache.sizeOf(bitmap);
                        memoryCache.trim();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                ((Activity) this.request.view.getContext()).runOnUiThread(new DisplayRunnable(bitmap, this.request));
            }


        }
    }
}
