package unnamed;

public final class SdkImpressionNotifier implements ImpressionListener {

    public final AdPresenter host;

    public final ImpressionSettings config;

    public SdkImpressionNotifier(AdPresenter host, ImpressionSettingsImpl config) {
        this.host = host;
        this.config = config;
    }

    /**
     * Sends the "onSdkImpression" event to the first available ad view when an object wrapper is
     * present and the settings allow it.
     */
    @Override
    public void notifyImpression() {
        ObjectWrapperApi objectWrapper;
        // Only the wrapper is read under the host lock; the views are read afterwards without it.
        synchronized (host) {
            objectWrapper = host.objectWrapper;
        }
        if (objectWrapper == null) {
            return;
        }
        AdWebView interstitial = host.getPrimaryView();
        AdWebView banner = host.getSecondaryView();
        // The primary view is preferred, then the secondary; null when neither exists.
        AdWebView ad =
                interstitial != null ? interstitial : banner != null ? banner : null;
        // Fires only when the setting is enabled and a view exists, with an empty parameter map.
        if (config.isSdkImpressionEnabled() && ad != null) {
            ad.dispatchEvent("onSdkImpression", new java.util.HashMap<String, String>());
        }
    }
}
