package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store. Values live in the "custom" file; the signed-in user is kept in the
 * "user" file by UserProfile. Reads return -1 or "" for a missing key.
 */
public final class Analytics {
    public static Analytics instance;
    public static Context context;

    // Returns the store, or null while no context has ever been given.
    public static Analytics getInstance(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (context == null) return null;
        if (instance == null) instance = new Analytics();
        return instance;
    }

    private static SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs("custom").getInt(key, -1);
    }

    public static String getString(String key) {
        return prefs("custom").getString(key, "");
    }

    public static void setInt(int value, String key, String file) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void setString(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }

    // A user is signed in once a login reply has been stored.
    public boolean isReady() {
        return prefs("user").getInt("id", -1) > 0 && !prefs("user").getString("s", "").isEmpty();
    }
}
