package unnamed;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.norvivio.yarimelma.Scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the Scheduler's periodic work ("Scheduler") queued with WorkManager, so the sync goes on
 * after the app is closed (with AlarmHelper's watchdog alarm); replace starts it anew.
 */
public final class AppCallManager {
    public static void update(Context context, boolean replace) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(Scheduler.class, 15, TimeUnit.MINUTES).addTag("Scheduler").build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("Scheduler",
                replace ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP, request);
        AlarmHelper.schedule(context);
    }
}
