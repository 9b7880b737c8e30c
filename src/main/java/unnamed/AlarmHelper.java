package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** The Scheduler's watchdog alarms and the preferences where it and the search record their last runs. */
public final class AlarmHelper {
    public static AlarmManager alarmManager;
    public static PendingIntent primaryIntent;
    public static PendingIntent secondaryIntent;

    /** Arms the watchdog: SchedulerReceiver restarts the ticks every 15 minutes, also once the app has stopped. */
    public static void schedule(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        primaryIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, com.norvivio.yarimelma.SchedulerReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, primaryIntent);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("scheduler", Context.MODE_PRIVATE);
    }

    // Whether the time stamped under key (LocalDateTime text) is missing or older than seconds.
    public static boolean isExpired(Context context, String key, int seconds) {
        String stamp = getPreferences(context).getString(key, "");
        try {
            return j$.time.LocalDateTime.parse(stamp).plusSeconds(seconds).isBefore(j$.time.LocalDateTime.now());
        } catch (Exception e) {
            return true;
        }
    }
}
