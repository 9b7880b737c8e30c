package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/** The system's battery optimisation for this app: whether it is off, and the prompt to turn it off. */
public final class BatteryOptimizer {
    public static boolean isIgnoringOptimizations(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void requestIgnore(Activity activity) {
        if (isIgnoringOptimizations(activity)) return;
        try {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())));
        } catch (Exception ignored) {
            // no settings screen for it on this device
        }
    }
}
