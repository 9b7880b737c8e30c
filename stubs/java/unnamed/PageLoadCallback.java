// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class PageLoadCallback {
    public PageLoadCallback(int arg0, WebViewLoadFuture arg1) {}
}
