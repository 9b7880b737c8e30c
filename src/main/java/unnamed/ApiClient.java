/*
 * Runs each Callable on a shared pool of four background threads and posts its result to the main
 * looper, so callbacks may touch views. An exception from the request becomes a failed
 * MessagesResult holding the exception's message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a request off the main thread and hands its result to the callback on the main thread.
 */
public final class ApiClient {
    public interface Callback {
        void onResult(Object result);
    }

    private static ApiClient instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads asking at once still share one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public void send(Callable<?> request, Callback callback) {
        executor.execute(() -> {
            Object result;
            try {
                result = request.call();
            } catch (Exception e) {
                result = new MessagesResult(false, e.getMessage());
            }
            // The result is assigned in two branches, so it is copied to a final local the posted
            // lambda can capture.
            Object reply = result;
            mainHandler.post(() -> callback.onResult(reply));
        });
    }
}
