// Stand-in for the YouTube Android Player API's service check (not served): the service is missing.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }

    // The package of the YouTube app, which plays the videos.
    public static String getPackageName(Context context) {
        return "com.google.android.youtube";
    }
}
