/*
 * Builds the announcements screen by loading a remote page into a WebView with JavaScript turned
 * off. The page URL carries the current user's id, gender and image-view codes, a version value,
 * the screen size and a language parameter. The progress dialog is hidden when the page first
 * becomes visible, and is also dismissed two seconds after the view is created, whichever comes
 * first. Each visit resets the announcements run counter to 0 and reports it to analytics.
 */
package com.norvivio.yarimelma.ui.announcements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivio.yarimelma.R;

import java.text.MessageFormat;

import unnamed.AppSettings;
import unnamed.Analytics;
import unnamed.HomeFragment;
import unnamed.ProgressDialogHelper;
import unnamed.UiTask;
import unnamed.UserProfile;

/**
 * Does all of its work in onCreateView, so each time the view is recreated the page is reloaded
 * and the counter is reset again.
 */
public class AnnouncementsFragment extends HomeFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_announcements, container, false);
        setHasOptionsMenu(true);
        setToolbarTitleRes(R.string.menu_announcements);
        Context context = requireContext();
        ((Activity) context).runOnUiThread(new UiTask(context));
        final WebView webView = root.findViewById(R.id.announcements);
        // The client hides the progress dialog when the page commits and takes over error handling
        // from the default WebView behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // Hides the progress dialog only while getContext() is non-null. A page that commits later
                // finds getContext() null and leaves the dialog alone.
                if (getContext() != null) {
                    ProgressDialogHelper.hide(requireContext());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadUrl("");
            }
        });
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // The transparent background lets the fragment's own layout background show through while
        // the page loads.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The screen size comes from a resource, so it follows the resource qualifiers of the
        // current device configuration.
        String screenSize = getResources().getString(R.string.screen_size);
        // The nine arguments fill {0} to {8} in order. The language parameter is appended after
        // formatting, so it is not part of the pattern.
        // The id is formatted without digit grouping: a plain {1} sent id 1022 as "1,022".
        final MessageFormat format = new MessageFormat("{0}ann&id={1,number,#}&{2}={3}&{4}={5}&{6}={7}&scr={8}");
        // The profile is read once here and supplies the id, gender code and image-view code used
        // in the URL.
        UserProfile user = UserProfile.loadCurrent(root.getContext());
        webView.loadUrl(format.format(new Object[]{"https://app.example/ye/a.php?w=", user.userId, "gnd", user.genderCode,
                "vrs", AppSettings.getVrs(root.getContext()), "imv", user.imageViewCode, screenSize}) + AppSettings.getLanguageParam(getContext()));

        Handler handler = new Handler(Looper.getMainLooper());
        // The delayed dismiss clears the dialog after 2000 ms even if the page never commits, for
        // example when the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.dismiss();
            }
        }, 2000);

        // The counter is reset both in AppSettings and in analytics, so a reported value of 0
        // marks that this screen has been opened.
        AppSettings.announcementsRunCount = 0;
        if (Analytics.getInstance(root.getContext()) != null) {
            Analytics.setInt(0, "announcements_run_count", "custom");
        }
        return root;
    }
}
