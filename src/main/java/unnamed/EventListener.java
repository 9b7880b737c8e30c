/*
 * Callbacks for a load: one each for its start, completion, cancellation and error, and one for
 * media data on its own. Every callback gets a window index and a period id, and the load
 * callbacks also get load event data.
 */
package unnamed;

import java.io.IOException;

public interface EventListener {
    void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadEventData loadEventInfo,
                       MediaData mediaLoadData);

    void onMediaLoadData(int windowIndex, PeriodId mediaPeriodId, MediaData mediaLoadData);

    void onLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadEventData loadEventInfo,
                         MediaData mediaLoadData);

    void onLoadCanceled(int windowIndex, PeriodId mediaPeriodId, LoadEventData loadEventInfo,
                        MediaData mediaLoadData);

    void onLoadError(int windowIndex, PeriodId mediaPeriodId, LoadEventData loadEventInfo,
                     MediaData mediaLoadData, IOException error, boolean wasCanceled);
}
