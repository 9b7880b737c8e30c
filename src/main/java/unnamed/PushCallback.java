package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.Scheduler;

/** Hands the reply of a PushRequest to the Scheduler (reply type "m"). */
public final class PushCallback implements ApiClient.Callback {
    private final Context context;
    private final int runMode;

    public PushCallback(Context context, int runMode) {
        this.context = context;
        this.runMode = runMode;
    }

    @Override
    public void onResult(Object result) {
        Scheduler.handleResponse(context, "m", runMode, (MessagesResult) result);
    }
}
