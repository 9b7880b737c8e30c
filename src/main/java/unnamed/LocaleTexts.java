package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

/**
 * Lists and names that depend on the app language. The arrays are cached until the language
 * changes (AppSettings.applyLocale clears the caches).
 */
public final class LocaleTexts {
    public static String[] cities;
    public static String[] countries;
    public static String[] maritalStatusesK;
    public static String[] maritalStatusesE;
    public static String[] jobs;
    public static String[] textCache6;

    // Index 0 is "all cities", 1..81 are the cities by plate number.
    public static String[] getCities(Context context) {
        if (cities == null) cities = context.getResources().getStringArray(R.array.array_city);
        return cities;
    }

    // Index 0 is "all countries", 1..240 are the countries by code (220 is Türkiye).
    public static String[] getCountries(Context context) {
        if (countries == null) countries = context.getResources().getStringArray(R.array.array_country);
        return countries;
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
        return countries != null && countries[220].equals(countryName);
    }

    // The marital statuses as named for a gender code ("E" man, "K" woman); index 0 is "all".
    public static String[] getMaritalStatuses(Context context, String genderCode) {
        if (genderCode.equals("K")) {
            if (maritalStatusesK == null) maritalStatusesK = context.getResources().getStringArray(R.array.array_marital_status_k);
            return maritalStatusesK.clone();
        }
        if (maritalStatusesE == null) maritalStatusesE = context.getResources().getStringArray(R.array.array_marital_status_e);
        return maritalStatusesE.clone();
    }

    public static String[] getJobs(Context context) {
        if (jobs == null) jobs = context.getResources().getStringArray(R.array.array_job);
        return jobs;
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
