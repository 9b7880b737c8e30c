/*
 * Loads a held HTML string into a newly created zero-size ad web view and returns a future tied to
 * that view's page load. apply ignores its argument, builds the view from the NativeOmidConfig,
 * hooks a PageLoadCallback holding the future onto the view's client, then loads the HTML.
 */
package unnamed;

import android.util.Base64;
import com.google.common.util.concurrent.ListenableFuture;

public final class OmidHtmlLoader implements AsyncFunction {
    public final NativeOmidConfig htmlSessionContext;
    public final String htmlContent;

    public OmidHtmlLoader(NativeOmidConfig htmlSessionContext, String htmlContent) {
        this.htmlSessionContext = htmlSessionContext;
        this.htmlContent = htmlContent;
    }

    @Override
    public final ListenableFuture apply(Object obj) throws AdWebViewException {
        String encoded;
        NativeOmidConfig config = this.htmlSessionContext;
        String html = this.htmlContent;
        AdWebView adWebView = AdWebViewFactory.create(config.context, new AdSizeSpec(0, 0, 0), "native-omid", false, false, config.signalSource, null, config.versionInfo, null, config.delegate, config.eventTracker, null, null);
        WebViewLoadFuture future = new WebViewLoadFuture(adWebView);
        adWebView.getAdWebViewClient().pageLoadedListener = new PageLoadCallback(2, future);
        // With the flag on, the HTML is loaded as base64 text, encoded from the platform-default
        // bytes without trailing padding; otherwise it is passed raw as UTF-8.
        if (((Boolean) AdConfig.instance.flagStore.get(ConfigFlags.omidHtmlAsBase64)).booleanValue()) {
            encoded = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
            adWebView.webView.loadData(encoded, "text/html", "base64");
        } else {
            adWebView.webView.loadData(html, "text/html", "UTF-8");
        }
        return future;
    }
}
