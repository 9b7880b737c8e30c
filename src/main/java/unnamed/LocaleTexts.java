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
}
