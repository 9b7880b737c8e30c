/*
 * Process-wide settings kept in static fields. Most int fields start at -1 and strings at empty or
 * null, meaning not yet loaded. Getters mostly fill a field from Analytics the first time it is
 * needed, provided Analytics.getInstance returns non-null. Setters update the field first and then
 * write a key through Analytics under the custom group. Some getters replace missing or too-small
 * values with defaults and cache them. Locale helpers switch the app's Locale and resources, and
 * URL builders compose profile and image addresses; the two profile URLs are cached after their
 * first build.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.norvivio.yarimelma.R;

import java.text.MessageFormat;
import java.util.Locale;

public final class AppSettings {

    /**
     * -1 marks an int setting as not yet read. The lazy getters ask Analytics again only while the
     * value is still negative, so a stored negative keeps being re-read on each call.
     */
    public static int encountersRunCount = -1;
    public static int flagB = -1;
    public static int flagC = -1;
    public static int ratingCount = -1;
    public static int themeStyleCache = -1;
    /**
     * An empty string means unknown. getLanguage reloads while the value is empty, and
     * isLanguageChanged compares the app's language resource against this value.
     */
    public static String language = "";
    public static int jpTimeout = -1;
    public static int jbTimeout = -1;
    public static int aloValue = -1;
    public static int jValue = -1;
    public static int kValue = -1;
    public static int lValue = -1;
    public static int mValue = -1;
    public static int nValue = -1;
    public static int oValue = -1;
    public static int handBrightMode = -1;
    public static boolean externalScreenOpen = false;
    public static boolean flagR = false;
    /**
     * Built from the first profile passed to getProfileUrl or buildProfileUrl. Later getProfileUrl
     * calls reuse it even when they pass a different profile.
     */
    public static String profileUrl;
    public static String profileUrlSml;
    public static boolean themeApplied = false;
    public static int themeId = 0;
    public static int primaryColorId = 0;
    public static int primaryVariantColorId = 0;
    public static int viewId = -1;
    public static int notificationSound = -1;
    public static int aloCache = -1;
    public static String appSetId;
    public static String altLanguage;
    public static String deviceId;
    public static int vrsCache = -1;
    public static int vr2Cache = -1;
    public static int aicCount = -1;
    public static int pValue = -1;
    public static int fbm = -1;
    public static String fbTag = "";
    public static boolean fbCustom = false;
    public static int wteCache = -1;
    public static int treCache = -1;
    public static int mainRunCount = -1;
    public static int searchRunCount = -1;
    public static int profileRunCount = -1;
    public static int messagesRunCount = -1;
    public static int zValue = -1;
    public static boolean appActive = false;
    public static boolean sessionActive = false;
    public static boolean pickingImage = false;
    public static int messageRunCount = -1;
    public static int announcementsRunCount = -1;
    public static int settingsRunCount = -1;
    public static int translateCount = -1;
    public static int lastFirebaseEnabled = -1;
    public static int intervalFactor = -1;
    public static int reloadInterval = -1;
    public static int adItemThreshold = -1;
    public static int femaleAdCount = -1;
    public static int maleAdCount = -1;
    public static int loadThreshold = -1;
    public static int searchLimit = -1;

    public static int getVr2(Context context) {
        if (vr2Cache < 0 && Analytics.getInstance(context) != null) {
            vr2Cache = Analytics.getInt("vr2");
        }
        return vr2Cache;
    }

    /**
     * Unlike the other lazy getters, this one reloads only while viewId is exactly -1, so any
     * other negative value is returned as is.
     */
    public static int getViewIdCached(Context context) {
        if (viewId == -1 && Analytics.getInstance(context) != null) viewId = Analytics.getInt("view_id");
        return viewId;
    }

    public static int getWte(Context context) {
        if (wteCache < 0 && Analytics.getInstance(context) != null) {
            wteCache = Analytics.getInt("wte");
        }
        return wteCache;
    }

    /**
     * Compares against the bare two-letter code, so a region-qualified or empty language does not
     * count as Arabic.
     */
    public static boolean isArabic(Context context) {
        String l = getLanguage(context);
        return l.equals("ar");
    }

    public static boolean isArabicCode(String langCode) {
        return langCode.equals("ar");
    }

    /**
     * A null context counts as changed. Otherwise the cached language is compared with the app's
     * language string resource.
     */
    public static Boolean isLanguageChanged(Context context) {
        return context == null || !language.equals(context.getString(R.string.language));
    }

    /**
     * Each setter assigns the static field before checking Analytics. The new value is therefore
     * used in this process even when Analytics is unavailable and nothing is written.
     */
    public static void setFbm(Context context, int val) {
        fbm = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "fbm", "custom");
        }
    }

    /**
     * The boolean is stored as 1 or 0 under the key fbc.
     */
    public static void setFbCustom(Context context, boolean val) {
        fbCustom = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val ? 1 : 0, "fbc", "custom");
        }
    }

    public static void setHbm(Context context, int val) {
        handBrightMode = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "hbm", "custom");
        }
    }

    /**
     * The pattern {1,number,#} prints the user id without grouping separators, so 1234567 gives
     * 1234567 rather than 1,234,567. userId must be a Number or MessageFormat throws
     * IllegalArgumentException. The session token is inserted as text, and id2 is left empty.
     */
    public static void buildProfileUrl(UserProfile profile) {
        MessageFormat format;
        format = new MessageFormat("{0}ig&id={1,number,#}&s={2}&id2=");
        profileUrl = format.format(new Object[]{"https://app.example/ye/a.php?a=", profile.userId, profile.sessionToken});
    }

    public static void setLanguage(Context context, String language) {
        AppSettings.language = language;
        if (Analytics.getInstance(context) != null) {
            Analytics.setString("lng", language, "custom");
        }
    }

    public static void setMainRunCount(Context context, int val) {
        mainRunCount = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "main_run_count", "custom");
        }
    }

    public static void setProfileRunCount(Context context, int val) {
        profileRunCount = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "profile_run_count", "custom");
        }
    }

    public static void setVr2(Context context, int val) {
        vr2Cache = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "vr2", "custom");
        }
    }

    public static void setViewId(Context context, int val) {
        viewId = val;
        if (Analytics.getInstance(context) != null) {
            Analytics.setInt(val, "view_id", "custom");
        }
    }

    /**
     * force is unboxed, so it must be non-null. With force false the method always runs: it clears
     * the cached LocaleTexts lists, records the language and updates the shared Resources
     * configuration in place, returning the same context. With force true it acts only when
     * isLanguageChanged reports a change, and then returns a new configuration context. A null
     * context makes it return null.
     */
    public static Context applyLocale(Context context, String language, Boolean force) {
        if (!force || isLanguageChanged(context)) {
            if (context == null) return null;
            if (!force) {
                // These caches are cleared only in the in-place mode, not when force is true.
                LocaleTexts.cities = null;
                LocaleTexts.countries = null;
                LocaleTexts.maritalStatusesK = null;
                LocaleTexts.maritalStatusesE = null;
                LocaleTexts.jobs = null;
                LocaleTexts.textCache6 = null;
            }
            Locale locale;
            // An empty language keeps the current default locale. For example, applyLocale(ctx,
            // "", false) reapplies Locale.getDefault() and records an empty language.
            if (language.equals("")) {
                locale = Locale.getDefault();
            } else {
                locale = new Locale(language);
                // A non-empty language also becomes the JVM default, which later empty-language
                // calls then pick up.
                Locale.setDefault(locale);
            }
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            if (force) {
                // The forced path leaves the caller's resources unchanged and hands back a context
                // built from the modified configuration.
                context = context.createConfigurationContext(config);
            } else {
                setLanguage(context, language);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        return context;
    }

    /**
     * Reloads from Analytics on every call when it is available, unlike the lazy getters. A
     * negative result is replaced with 0.
     */
    public static int getAlo(Context context) {
        if (Analytics.getInstance(context) != null) {
            aloCache = Analytics.getInt("alo");
        }
        if (aloCache < 0) aloCache = 0;
        return aloCache;
    }

    /**
     * Resolved once: a positive cached id is returned at once, so changing themeId later does not
     * change the result. themeId 1 selects the red style and any other value the green style. A
     * missing attribute yields 0, which leaves the value uncached so the next call resolves it
     * again.
     */
    public static int getPrimaryColorId(FragmentActivity hostActivity) {
        if (primaryColorId > 0) return primaryColorId;
        TypedArray attrs;
        if (themeId == 1) {
            attrs = hostActivity.getTheme().obtainStyledAttributes(R.style.RedTheme, new int[]{R.attr.colorPrimary});
        } else {
            attrs = hostActivity.getTheme().obtainStyledAttributes(R.style.GreenTheme, new int[]{R.attr.colorPrimary});
        }
        primaryColorId = attrs.getResourceId(0, 0);
        // The TypedArray is recycled only after the resource id has been copied out of it.
        attrs.recycle();
        return primaryColorId;
    }

    public static int getEncountersRunCount(Context context) {
        if (encountersRunCount < 0 && Analytics.getInstance(context) != null) {
            encountersRunCount = Analytics.getInt("encounters_run_count");
        }
        return encountersRunCount;
    }

    public static int getFbm(Context context) {
        if (fbm < 0 && Analytics.getInstance(context) != null) {
            fbm = Analytics.getInt("fbm");
        }
        return fbm;
    }

    /**
     * Reads Analytics on every call when it is available, overwriting the local fbTag.
     */
    public static String getFbt(Context context) {
        if (Analytics.getInstance(context) != null) {
            fbTag = Analytics.getString("fbt");
        }
        return fbTag;
    }

    /**
     * Defaults to 1, and caches that default, when neither the field nor Analytics gives a
     * non-negative value.
     */
    public static int getHbm(Context context) {
        if (handBrightMode < 0 && Analytics.getInstance(context) != null) {
            handBrightMode = Analytics.getInt("hbm");
        }
        if (handBrightMode < 0) handBrightMode = 1;
        return handBrightMode;
    }

    /**
     * Joins the user id with at most the first three characters of the username. For example, id
     * 42 and name "alexander" give "42_ale", while a two-letter name is kept whole. A null
     * username throws NullPointerException.
     */
    public static String buildCacheKey(UserProfile profile) {
        return profile.userId + "_" + profile.username.substring(0, Math.min(3, profile.username.length()));
    }

    /**
     * The code is concatenated into the path as given, without encoding.
     */
    public static String buildHelpImageUrl(String code) {
        return "http://app.example/ye/help/img/" + code + ".jpg";
    }

    public static String getProfileUrl(UserProfile profile) {
        if (TextUtils.isEmpty(profileUrl)) buildProfileUrl(profile);
        return profileUrl;
    }

    public static String buildUploadImageUrl(String code) {
        return "http://app.example/ye/upl/" + code + ".jpg";
    }

    /**
     * Defaults to 0 when unset, and caches that default.
     */
    public static int getAic(Context context) {
        if (aicCount < 0 && Analytics.getInstance(context) != null) {
            aicCount = Analytics.getInt("aic");
        }
        if (aicCount < 0) aicCount = 0;
        return aicCount;
    }

    /**
     * Values under 10000, including an unset -1, are replaced with 30000: a stored 5000 becomes
     * 30000, while 45000 is kept. Because the replacement is cached and is not negative, Analytics
     * is not asked again.
     */
    public static int getJb(Context context) {
        if (jbTimeout < 0 && Analytics.getInstance(context) != null) {
            jbTimeout = Analytics.getInt("jb");
        }
        if (jbTimeout < 10000) jbTimeout = 30000;
        return jbTimeout;
    }

    /**
     * Same scheme as getJb, with a floor of 2000 and a default of 3000. For example, a stored 1500
     * becomes 3000.
     */
    public static int getJp(Context context) {
        if (jpTimeout < 0 && Analytics.getInstance(context) != null) {
            jpTimeout = Analytics.getInt("jp");
        }
        if (jpTimeout < 2000) jpTimeout = 3000;
        return jpTimeout;
    }

    /**
     * Reloads while the cache is empty. A null from Analytics is turned into an empty string, so
     * the returned value is never null.
     */
    public static String getLanguage(Context context) {
        if (language.equals("") && Analytics.getInstance(context) != null) {
            language = Analytics.getString("lng");
        }
        if (language == null) language = "";
        return language;
    }

    /**
     * Any code other than tr is sent, including an empty one: "de" gives "&lng=de" and "" gives
     * "&lng=".
     */
    public static String getLanguageParam(Context context) {
        String lang = getLanguage(context);
        if (!lang.equals("tr")) return "&lng=" + lang;
        return "";
    }

    /**
     * Unlike applyLocale, this copies the configuration, so the context's own resources are not
     * modified. When the language has not changed, the existing resources are returned. The null
     * check comes after isLanguageChanged because that call treats a null context as changed, so a
     * null context returns null here.
     */
    public static Resources getLocalizedResources(Context context, String language) {
        if (!isLanguageChanged(context)) return context.getResources();
        if (context == null) return null;
        Locale locale;
        if (language.equals("")) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(language);
            Locale.setDefault(locale);
        }
        Configuration config = context.getResources().getConfiguration();
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        return context.createConfigurationContext(newConfig).getResources();
    }

    public static int getMainRunCount(Context context) {
        if (mainRunCount < 0 && Analytics.getInstance(context) != null) {
            mainRunCount = Analytics.getInt("main_run_count");
        }
        return mainRunCount;
    }

    public static int getMessagesRunCount(Context context) {
        if (messagesRunCount < 0 && Analytics.getInstance(context) != null) {
            messagesRunCount = Analytics.getInt("messages_run_count");
        }
        return messagesRunCount;
    }

    /**
     * Defaults to 1, and caches that default, when unset.
     */
    public static int getNotificationSound(Context context) {
        if (notificationSound < 0 && Analytics.getInstance(context) != null) {
            notificationSound = Analytics.getInt("notification_sound");
        }
        if (notificationSound < 0) notificationSound = 1;
        return notificationSound;
    }

    public static int getProfileRunCount(Context context) {
        if (profileRunCount < 0 && Analytics.getInstance(context) != null) {
            profileRunCount = Analytics.getInt("profile_run_count");
        }
        return profileRunCount;
    }

    public static int getRatingCount(Context context) {
        if (ratingCount < 0 && Analytics.getInstance(context) != null) {
            ratingCount = Analytics.getInt("rating_count");
        }
        return ratingCount;
    }

    public static int getSearchRunCount(Context context) {
        if (searchRunCount < 0 && Analytics.getInstance(context) != null) {
            searchRunCount = Analytics.getInt("search_run_count");
        }
        return searchRunCount;
    }

    /**
     * Uses the same format as the profile URL with sml=1 added, cached separately. Like
     * profileUrl, it keeps the first profile's values.
     */
    public static String getProfileUrlSml(UserProfile profile) {
        if (TextUtils.isEmpty(profileUrlSml)) {
            MessageFormat format;
            format = new MessageFormat("{0}ig&id={1,number,#}&s={2}&sml=1&id2=");
            profileUrlSml = format.format(new Object[]{"https://app.example/ye/a.php?a=", profile.userId, profile.sessionToken});
        }
        return profileUrlSml;
    }

    public static int getTre(Context context) {
        if (treCache < 0 && Analytics.getInstance(context) != null) {
            treCache = Analytics.getInt("tre");
        }
        return treCache;
    }

    // Query suffix of every API request: the app version and, unless it is Turkish, the language.
    public static String getRequestParams(Context context) {
        return "&vrs=" + getVrs(context) + getLanguageParam(context);
    }

    /**
     * Stays -1 while Analytics is unavailable and nothing is stored, so getRequestParams then
     * emits &vrs=-1.
     */
    public static int getVrs(Context context) {
        if (vrsCache < 0 && Analytics.getInstance(context) != null) {
            vrsCache = Analytics.getInt("vrs");
        }
        return vrsCache;
    }
}
