/*
 * Triggers a signal collection request on resume and on failure events. Each request is gated by a
 * config flag, a restriction check in the SDK settings and a request cap counted in a static field
 * shared by all instances. The counter and the configured maximum are read together under
 * requestLock. The staged signals task is started with a SignalsCallback that is told whether a
 * resume triggered it, and the counter is then incremented under the same lock.
 */
package unnamed;

import android.os.Bundle;

public final class SignalsRequester implements ResumeListener, FailureListener {

    public static int requestCount = 0;
    public static final Object requestLock;
    public final SignalsService signalsService;
    public final SdkSettings sdkSettings;

    static {
        requestLock = new Object();
    }

    public SignalsRequester(SignalsService signalsService, DefaultSdkSettings sdkSettings) {
        this.signalsService = signalsService;
        this.sdkSettings = sdkSettings;
    }

    // Requests signals while the flag is on and the configured request limit is not reached.
    public final void maybeSendSignals(boolean resumed) {
        if ((Boolean) AdConfig.INSTANCE.flags.get(AdFlags.signalsOnEventEnabled) && !sdkSettings.isRestricted()) {
            int count;
            int limit;
            synchronized (requestLock) {
                count = requestCount;
                limit = (Integer) AdConfig.INSTANCE.flags.get(AdFlags.maxSignalsRequests);
            }
            // For example, with a limit of 3 and a count of 3, the method returns without sending
            // anything.
            if (count >= limit) {
                return;
            }
            SignalsService signalsService = this.signalsService;
            SignalsComponent component = signalsService.component;
            StageRunner stageRunner = component.stageRunner;
            // Collection starts from an empty Bundle and runs as the SIGNALS stage on the
            // component's stage runner.
            FutureUtils.addCallback(StagedTasks.of(component.signalSource.collect(new Bundle()), RequestStage.SIGNALS, stageRunner).start(), new SignalsCallback(signalsService, resumed), ExecutorPools.directExecutor);
            synchronized (requestLock) {
                requestCount++;
            }
        }
    }

    @Override
    public final void onFailure(ValueParcel status) {
        // A failure event requests signals with resumed set to false, and onResume passes true.
        maybeSendSignals(false);
    }

    @Override
    public final void onResume() {
        maybeSendSignals(true);
    }
}
