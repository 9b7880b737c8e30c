package com.norvivio.yarimelma;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Starts the Scheduler's polling (and its queued work) again when the device boots, its screen turns on,
 * the user unlocks it or AlarmHelper's alarm fires.
 */
public class SchedulerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver registered at run time still hears screen-on and unlock after Scheduler.resetAll disabled the component.
        if (context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, SchedulerReceiver.class))
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) return;
        Scheduler.scheduleTask(context.getApplicationContext());
        unnamed.AppCallManager.update(context.getApplicationContext(), false);
    }

    // Screen-on and unlock are only delivered to receivers registered at run time.
    public static void registerActions(Context context, SchedulerReceiver receiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
    }

    public static void setReceiverEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SchedulerReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
