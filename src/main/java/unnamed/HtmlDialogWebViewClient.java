package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The HTML dialog's page: a failed load shows a blank page, a shown one hides the progress. */
public final class HtmlDialogWebViewClient extends WebViewClient {
    private final HomeFragment fragment;
    private final WebView webView;

    public HtmlDialogWebViewClient(HomeFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.loadUrl("");
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        if (fragment.getContext() != null) ProgressDialogHelper.hide(fragment.getContext());
    }
}
