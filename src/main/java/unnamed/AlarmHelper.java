package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

/** The Scheduler's watchdog alarms and the preferences where it and the search record their last runs. */
public final class AlarmHelper {
    public static AlarmManager alarmManager;
    public static PendingIntent primaryIntent;
    public static PendingIntent secondaryIntent;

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
