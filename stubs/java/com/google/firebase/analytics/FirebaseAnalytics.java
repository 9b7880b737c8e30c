// Stand-in for Firebase Analytics (not served): collection settings are dropped.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(android.content.Context context) { return instance; }

    public void setAnalyticsCollectionEnabled(boolean enabled) {}
}
