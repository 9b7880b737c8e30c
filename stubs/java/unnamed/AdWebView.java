// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.webkit.WebView;
import java.util.Map;

public class AdWebView {
    public WebView webView;
    public Client getAdWebViewClient() { return null; }
    public void dispatchEvent(String name, Map params) {}

    public static class Client {
        public PageLoadCallback pageLoadedListener;
    }
}
