/*
 * Remembers the configuration value from the latest ad request result. It starts from a default
 * taken from the shared flag store and is updated only while the read flag is on.
 */
package unnamed;

public final class AdRequestListener implements AdRequestObserver {
    public int lastValue = (Integer) AdConfig.INSTANCE.flags.get(AdFlags.REQUEST_VALUE_DEFAULT);

    public AdRequestListener() {
    }

    @Override
    public final void onEvent(AdEventInfo info) {
    }

    /**
     * Because the method is synchronized, results arriving on different threads replace lastValue
     * one at a time.
     */
    @Override
    public final synchronized void onAdRequest(AdRequestResult result) {
        if ((Boolean) AdConfig.INSTANCE.flags.get(AdFlags.READ_REQUEST_VALUE)) {
            try {
                lastValue = result.response.settings.configValue;
            } catch (NullPointerException e) {
                // Keeps the previous value when the result lacks one.
            }
        }
    }
}
