/*
 * Loads and saves the filter's eight integers in the "user_filter" preferences, one key each. load
 * and save must use the same keys, because load falls back to its defaults for any key it doesn't
 * find.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Who may write to the user: ages, marital status (0 all), city and country (0 all), education
 * range and whether only members with a photo may. Kept in the "user_filter" preferences.
 */
public final class UserFilter {
    public int ageFrom;
    public int ageTo;
    public int maritalStatus;
    public int cityCode;
    public int countryCode;
    public int educationFrom;
    public int educationTo;
    public int withImageOnly;

    public static UserFilter load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_filter", Context.MODE_PRIVATE);
        UserFilter filter = new UserFilter();
        // On a fresh install every key is absent. That gives ages 18 to 80, marital status, city
        // and country 0, education 1 to 6, and withImageOnly 0.
        filter.ageFrom = prefs.getInt("agf", 18);
        filter.ageTo = prefs.getInt("agt", 80);
        filter.maritalStatus = prefs.getInt("mst", 0);
        filter.cityCode = prefs.getInt("cty", 0);
        filter.countryCode = prefs.getInt("cnt", 0);
        filter.educationFrom = prefs.getInt("edf", 1);
        filter.educationTo = prefs.getInt("edt", 6);
        filter.withImageOnly = prefs.getInt("aio", 0);
        return filter;
    }

    public static void save(Context context, UserFilter filter) {
        // No range checks are made: an ageFrom above ageTo is written as given. apply updates the
        // preferences in memory at once and writes to disk in the background.
        context.getSharedPreferences("user_filter", Context.MODE_PRIVATE).edit()
                .putInt("agf", filter.ageFrom).putInt("agt", filter.ageTo).putInt("mst", filter.maritalStatus)
                .putInt("cty", filter.cityCode).putInt("cnt", filter.countryCode).putInt("edf", filter.educationFrom)
                .putInt("edt", filter.educationTo).putInt("aio", filter.withImageOnly).apply();
    }
}
