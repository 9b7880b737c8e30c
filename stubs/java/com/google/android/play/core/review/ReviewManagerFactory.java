// Stand-in for Play in-app review (not served): there is no Play Store to ask.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
