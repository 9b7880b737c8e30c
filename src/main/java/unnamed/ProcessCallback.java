package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.Scheduler;

/** Hands the reply of a ProcessRequest to the Scheduler (reply type "b"). */
public final class ProcessCallback implements ApiClient.Callback {
    private final Context context;
    private final int runMode;

    public ProcessCallback(Context context, int runMode) {
        this.context = context;
        this.runMode = runMode;
    }

    @Override
    public void onResult(Object result) {
        Scheduler.handleResponse(context, "b", runMode, (MessagesResult) result);
    }
}
