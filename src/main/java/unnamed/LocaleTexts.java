package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

/**
 * Lists and names that depend on the app language. The arrays are cached until the language
 * changes (AppSettings.applyLocale clears the caches).
 */
public final class LocaleTexts {
    public static String[] textCache1;
    public static String[] textCache2;
    public static String[] textCache3;
    public static String[] textCache4;
    public static String[] textCache5;
    public static String[] textCache6;

    // Index 0 is "all cities", 1..81 are the cities by plate number.
    public static String[] getCities(Context context) {
        if (textCache1 == null) textCache1 = context.getResources().getStringArray(R.array.array_city);
        return textCache1;
    }

    // Index 0 is "all countries", 1..240 are the countries by code (220 is Türkiye).
    public static String[] getCountries(Context context) {
        if (textCache2 == null) textCache2 = context.getResources().getStringArray(R.array.array_country);
        return textCache2;
    }

    public static String getCityName(Context context, int code) {
        String[] cities = getCities(context);
        return code > 0 && code < cities.length ? cities[code] : cities[0];
    }

    public static String getCountryName(Context context, int code) {
        String[] countries = getCountries(context);
        return code > 0 && code < countries.length ? countries[code] : countries[0];
    }

    // Only Türkiye is split into cities.
    public static boolean hasCities(String countryName) {
        return textCache2 != null && textCache2[220].equals(countryName);
    }

    // The marital statuses as named for a gender code ("E" man, "K" woman); index 0 is "all".
    public static String[] getMaritalStatuses(Context context, String genderCode) {
        if (genderCode.equals("K")) {
            if (textCache3 == null) textCache3 = context.getResources().getStringArray(R.array.array_marital_status_k);
            return textCache3.clone();
        }
        if (textCache4 == null) textCache4 = context.getResources().getStringArray(R.array.array_marital_status_e);
        return textCache4.clone();
    }

    public static String[] getJobs(Context context) {
        if (textCache5 == null) textCache5 = context.getResources().getStringArray(R.array.array_job);
        return textCache5;
    }

    // The picture of a zodiac sign key (DateHelper.getSozLabel).
    public static int getSozImageResource(String key) {
        int index = java.util.Arrays.asList(DateHelper.SOZ_KEYS).indexOf(key);
        return index < 0 ? R.drawable.soz_aries : SOZ_IMAGES[index];
    }

    private static final int[] SOZ_IMAGES = {R.drawable.soz_aries, R.drawable.soz_taurus, R.drawable.soz_gemini, R.drawable.soz_cancer,
            R.drawable.soz_leo, R.drawable.soz_virgo, R.drawable.soz_libra, R.drawable.soz_scorpio, R.drawable.soz_sagittarius,
            R.drawable.soz_capricorn, R.drawable.soz_aquarius, R.drawable.soz_pisces};
}
