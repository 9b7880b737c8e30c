// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

public class WebViewLoadFuture extends AbstractResolvableFuture {
    public WebViewLoadFuture(AdWebView webView) {}
}
