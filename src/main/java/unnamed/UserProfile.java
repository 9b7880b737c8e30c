/*
 * Holds one member's profile, keeps a process-wide current profile, and moves profile data between
 * server JSON, the "user" SharedPreferences and the UI. fromJson builds a profile from a server
 * object, saveCurrent writes one to preferences and makes it current, and loadCurrent rebuilds
 * current from those preferences only while nothing is cached. Both fromJson and loadCurrent go
 * through the full constructor, which replaces out-of-range codes with 0. The static LiveData
 * counts and labels are there for other code to set and observe; no method here touches them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.norvivio.yarimelma.R;

import j$.time.LocalDate;
import j$.time.LocalDateTime;
import j$.time.Period;
import j$.time.ZoneId;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile implements Serializable {
    /**
     * Process-wide cached profile: saveCurrent replaces it, loadCurrent fills it only while it is
     * null, and isDifferentMatch reads it.
     */
    public static UserProfile current;

    /**
     * Observable counters shared by the whole process; nothing in this class sets or reads them.
     */
    public static final MutableLiveData<Integer> visitorCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> messageCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> invitationCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> encounterCount = new MutableLiveData<>();

    public static final MutableLiveData<String> visitorLabel = new MutableLiveData<>();
    public static final MutableLiveData<String> messageLabel = new MutableLiveData<>();
    public static final MutableLiveData<String> invitationLabel = new MutableLiveData<>();
    public static final MutableLiveData<String> encounterLabel = new MutableLiveData<>();

    public int userId;
    public String sessionToken;
    public String username;
    public String email;
    public String password;
    public String status;
    public int onlineState;
    public int locationCode;
    public String locationGroupId;
    public String locationAddress;
    public String creationDate;
    public String lastLoginDate;
    public String genderCode;
    public int maritalStatus;
    public String birthDate;
    public int countryCode;
    public int cityCode;
    /**
     * Stored under the key "lng" in both JSON and preferences.
     */
    public int heightCode;
    public int weightCode;
    public int jobCode;
    public int educationCode;
    public int childrenCode;
    public int childrenGradeCode;
    public int alcoholCode;
    public int phoneDeviceCode;

    public int notificationCode;
    public int imageSettingsCode;
    public int imageViewCode;
    public int identityVerificationCode;
    public int experienceCode;
    public String secondLanguage;
    public int businessCode;
    public int aimCode;
    public int irdCode;
    /**
     * Filled from the key "csd", while the field csd below is filled from "cst".
     */
    public String lastOnlineDateTime;
    public String csd;
    public int mooCode;
    /**
     * 0 means not yet computed; getAge fills it from birthDate and returns it unchanged once
     * nonzero.
     */
    public int ageCache;
    public int sozCode;
    // Nonzero for a member that the lists hide while "hide" (AppSettings.getHbm) is on.
    public int hbmCode;

    /**
     * Leaves every field at its default of 0 or null and skips the range checks of the full
     * constructor.
     */
    public UserProfile() {}

    // Sums the first two decimal digits modulo 10 and clamps the result to the range 3..5.
    public static int reduceDigit(int digits) {
        // Works on the characters of the decimal string: for 47, a=4 and b=7, c=11%10=1, raised to
        // 3; for 23, c=5 and stays. Below 10 there is no second character and substring throws; a
        // negative number begins with '-', which parseInt rejects.
        int a = Integer.parseInt(Integer.toString(digits).substring(0, 1));
        int b = Integer.parseInt(Integer.toString(digits).substring(1, 2));
        int c = (a + b) % 10;
        if (c < 3) {
            c = 3;
        }
        if (c > 5) {
            c = 5;
        }
        return c;
    }

    /**
     * Preferences are read only when nothing is cached and Analytics.getInstance returns non-null.
     * Otherwise the cached value, possibly null, is returned unchanged.
     */
    public static UserProfile loadCurrent(Context context) {
        if ((current == null) && (Analytics.getInstance(context) != null)) {
            // Preferences are read through Analytics.context, not through the context
            // argument.
            SharedPreferences sp = Analytics.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // Absent keys give id -1, null strings and 0 ints; the values then pass the
            // constructor's range checks just like JSON data.
            current = new UserProfile(
                    sp.getInt("id", -1),
                    sp.getString("s", null),
                    sp.getString("unm", null),
                    sp.getString("eml", null),
                    sp.getString("psw", null),
                    sp.getString("sts", null),
                    sp.getInt("onl", 0),
                    sp.getInt("lcn", 0),
                    sp.getString("lgd", null),
                    sp.getString("lad", null),
                    sp.getString("crd", null),
                    sp.getString("lcd", null),
                    sp.getString("gnd", null),
                    sp.getInt("mst", 0),
                    sp.getString("brd", null),
                    sp.getInt("cnt", 0),
                    sp.getInt("cty", 0),
                    sp.getInt("lng", 0),
                    sp.getInt("wgh", 0),
                    sp.getInt("job", 0),
                    sp.getInt("edu", 0),
                    sp.getInt("chd", 0),
                    sp.getInt("cgr", 0),
                    sp.getInt("alc", 0),
                    sp.getInt("phd", 0),
                    sp.getInt("ntf", 0),
                    sp.getInt("ims", 0),
                    sp.getInt("imv", 0),
                    sp.getInt("idv", 0),
                    sp.getInt("exp", 0),
                    sp.getString("ln2", null),
                    sp.getInt("bus", 0),
                    sp.getInt("aim", 0),
                    sp.getInt("ird", 0),
                    sp.getString("csd", null),
                    sp.getString("cst", null),
                    sp.getInt("moo", 0),
                    sp.getInt("age", 0),
                    sp.getInt("soz", 0)
            );
        }
        return current;
    }

    /**
     * Size 0 picks the small drawables and any other size the large ones; experienceCode 0 picks
     * man or woman, any other value groom or bride; genderCode "E" picks the male image and any
     * other value the female one, while a null genderCode throws.
     */
    public static int getProfileImageResource(int size, UserProfile user) {
        int result;
        if (size == 0) {
            if (user.experienceCode == 0) {
                result = (user.genderCode.equals("E")) ? R.drawable.profile_man_small : R.drawable.profile_woman_small;
            } else {
                result = (user.genderCode.equals("E")) ? R.drawable.profile_groom_small : R.drawable.profile_bride_small;
            }
        } else {
            if (user.experienceCode == 0) {
                result = (user.genderCode.equals("E")) ? R.drawable.profile_man : R.drawable.profile_woman;
            } else {
                result = (user.genderCode.equals("E")) ? R.drawable.profile_groom : R.drawable.profile_bride;
            }
        }
        return result;
    }

    /**
     * Every key except "cst" and "hbm" is required, since getInt and getString throw JSONException
     * when a key is missing.
     */
    public static UserProfile fromJson(JSONObject serverData) throws JSONException {
        String tmpBirthDate = "";
        String tmpCsd = serverData.has("cst") ? serverData.getString("cst") : "";
        int tmpId = serverData.getInt("id");
        String tmpSessionToken = serverData.getString("s");
        String tmpUsername = serverData.getString("unm");
        String tmpEmail = serverData.getString("eml");
        String tmpStatus = serverData.getString("sts");
        int tmpOnlineState = serverData.getInt("onl");
        int tmpLocationCode = serverData.getInt("lcn");
        String tmpLocationGroupId = serverData.getString("lgd");
        String tmpLocationAddress = serverData.getString("lad");
        String tmpCreationDate = serverData.getString("crd");
        String tmpLastLoginDate = serverData.getString("lcd");
        String tmpGenderCode = serverData.getString("gnd");
        int tmpMaritalStatus = serverData.getInt("mst");
        String tmpBirthDateTemp = serverData.getString("brd");
        // An empty birth date is passed through unchanged, skipping the formatter setup.
        if ((tmpBirthDateTemp == null) || tmpBirthDateTemp.isEmpty() ) {
            tmpBirthDate = tmpBirthDateTemp;
        } else {
            // Sets up the formatter fields before serverDateFormat and displayDateFormat are read
            // below.
            DateHelper.initFormatters();
            try {
                // Converts from the server format to the display format; on any parse failure the
                // exception is swallowed and birthDate stays "", so getAge keeps whatever age came
                // with the JSON.
                tmpBirthDate = LocalDate.parse(tmpBirthDateTemp, DateHelper.serverDateFormat).format(DateHelper.displayDateFormat);
            } catch (Exception exception) {
                // Ignored.
            }
        }
        
        // The password is not read from the JSON and is set to a single space; "cst" arrives
        // through tmpCsd.
        UserProfile profile = new UserProfile(
                tmpId,
                tmpSessionToken,
                tmpUsername,
                tmpEmail,
                " ",
                tmpStatus,
                tmpOnlineState,
                tmpLocationCode,
                tmpLocationGroupId,
                tmpLocationAddress,
                tmpCreationDate,
                tmpLastLoginDate,
                tmpGenderCode,
                tmpMaritalStatus,
                tmpBirthDate,
                serverData.getInt("cnt"),
                serverData.getInt("cty"),
                serverData.getInt("lng"),
                serverData.getInt("wgh"),
                serverData.getInt("job"),
                serverData.getInt("edu"),
                serverData.getInt("chd"),
                serverData.getInt("cgr"),
                serverData.getInt("alc"),
                serverData.getInt("phd"),
                serverData.getInt("ntf"),
                serverData.getInt("ims"),
                serverData.getInt("imv"),
                serverData.getInt("idv"),
                serverData.getInt("exp"),
                serverData.getString("ln2"),
                serverData.getInt("bus"),
                serverData.getInt("aim"),
                serverData.getInt("ird"),
                serverData.getString("csd"),
                tmpCsd,
                serverData.getInt("moo"),
                serverData.getInt("age"),
                serverData.getInt("soz")
        );
        // "hbm" (optional) marks a member of the lists who is blocked either way
        profile.hbmCode = serverData.optInt("hbm");
        // The returned profile carries hbmCode only in memory; the full constructor has no
        // parameter for it and saveCurrent does not write it.
        return profile;
    }

    /**
     * Compares the shown drawable's constant state with those of the four large placeholders only,
     * so a small placeholder returns false. An ImageView with no drawable makes getDrawable return
     * null and this throws.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static boolean isDefaultProfileImage(Context context, ImageView currentProfileImage) {
        return currentProfileImage.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.profile_man).getConstantState()) ||
                currentProfileImage.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.profile_woman).getConstantState()) ||
                currentProfileImage.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.profile_groom).getConstantState()) ||
                currentProfileImage.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.profile_bride).getConstantState());
    }

    // True for different match, false for same match!!!
    public static boolean isDifferentMatch(UserProfile searchingProfile, UserProfile displayingProfile) {
        // For example, same country with cities 99 and 34 gives true, while cities 34 and 6 with
        // no second language on the searcher give false, because other city codes are never
        // compared. The language test checks searchingProfile.secondLanguage for null but compares
        // current.secondLanguage, so current must be set when a searcher has one.
        return (searchingProfile.countryCode != displayingProfile.countryCode) ||
                ((searchingProfile.cityCode == 99) && (displayingProfile.cityCode != 99)) ||
                (searchingProfile.cityCode != 99) && (displayingProfile.cityCode == 99) ||
                ((searchingProfile.secondLanguage != null) && (!current.secondLanguage.equals(displayingProfile.secondLanguage)));
    }

    public static void saveCurrent(Context context, UserProfile user) {
        if (Analytics.getInstance(context) != null) {
            // Keys match those loadCurrent reads, so a saved profile round-trips through
            // preferences except for the fixed values below.
            SharedPreferences.Editor spe = Analytics.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            spe.putInt("id", user.userId);
            spe.putString("s", user.sessionToken);
            spe.putString("unm", user.username);
            spe.putString("eml", user.email);
            spe.putString("psw", user.password);
            spe.putString("sts", user.status);
            spe.putInt("onl", user.onlineState);
            spe.putInt("lcn", user.locationCode);
            spe.putString("lgd", user.locationGroupId);
            spe.putString("lad", user.locationAddress);
            spe.putString("crd", user.creationDate);
            spe.putString("lcd", user.lastLoginDate);
            spe.putString("gnd", user.genderCode);
            spe.putInt("mst", user.maritalStatus);
            spe.putString("brd", user.birthDate);
            spe.putInt("cnt", user.countryCode);
            spe.putInt("cty", user.cityCode);
            spe.putInt("lng", user.heightCode);
            spe.putInt("wgh", user.weightCode);
            spe.putInt("job", user.jobCode);
            spe.putInt("edu", user.educationCode);
            spe.putInt("chd",user. childrenCode);
            spe.putInt("cgr", user.childrenGradeCode);
            spe.putInt("alc", user.alcoholCode);
            spe.putInt("phd", user.phoneDeviceCode);
            spe.putInt("ntf", user.notificationCode);
            spe.putInt("ims", user.imageSettingsCode);
            spe.putInt("imv", user.imageViewCode);
            spe.putInt("idv", user.identityVerificationCode);
            spe.putInt("exp", user.experienceCode);
            spe.putString("ln2", user.secondLanguage);
            spe.putInt("bus", user.businessCode);
            spe.putInt("aim",user.aimCode);
            // ird is always written as 1 and csd and cst as empty strings, whatever the profile
            // holds, so a later loadCurrent gets these instead.
            spe.putInt("ird", 1);
            spe.putString("csd", "");
            spe.putString("cst", "");
            spe.putInt("moo",user.mooCode);
            // getAge may compute and cache the age here as a side effect.
            spe.putInt("age", user.getAge());
            spe.putInt("soz", user.sozCode);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting failure.
            spe.apply();
        }
        // current is replaced even when Analytics.getInstance returned null and nothing was
        // written.
        current = user;
    }

    public final int getAge() {
        // A null birthDate also passes this test and goes to parseDate.
        if ((this.ageCache == 0) && !Objects.equals(this.birthDate, "")) {
            LocalDate birthDate = DateHelper.parseDate(this.birthDate);
            // A parse failure returns 0 without caching, so each call retries; an age of zero
            // years is likewise recomputed every time.
            if (birthDate == null) {
                return 0;
            } else {
                // Counts only whole years, so someone whose birthday is still ahead this year gets
                // one less than the difference of the years.
                this.ageCache = Period.between(birthDate, LocalDate.now()).getYears();
            }
        }
        return this.ageCache;
    }
    
    public final String getFormattedLastOnlineDateTime() {
        String lastOnline = this.lastOnlineDateTime;
        // null or empty returns "" before any formatter is touched; a string not matching
        // serverDateTimeFormat makes parsing throw.
        if ((lastOnline == null) || lastOnline.isEmpty()) {
            return "";
        }
        DateHelper.initFormatters();
        // Only when the default zone is Europe/Istanbul is the server time simply reformatted. In
        // every other case it goes through convertToLocalZone.
        return (ZoneId.systemDefault().equals(ZoneId.of("Europe/Istanbul")))
                ? LocalDateTime.parse(lastOnline, DateHelper.serverDateTimeFormat).format(DateHelper.displayDateTimeFormat) :
                    DateHelper.convertToLocalZone(lastOnline, DateHelper.serverDateTimeFormat, DateHelper.displayDateTimeFormat);
    }

    // Returns true if a real last login date is set
    public final boolean hasLastLoginDate() {
        // The empty string and the placeholder value compared last both count as no date.
        return (this.lastLoginDate != null) && !this.lastLoginDate.equals("") && !this.lastLoginDate.equals("1900-01-01");
    }

    public final void setCityCode(int value) {
        // Keeps 1..81 and 99, the value isDifferentMatch treats specially; anything else, e.g. 0,
        // 82 or -1, becomes 0.
        if ((value > 0) && (value < 82)) {
            this.cityCode = value;
        } else if (value == 99) {
            this.cityCode = value;
        } else {
            this.cityCode = 0;
        }
    }

    /**
     * Range-checks maritalStatus, countryCode, cityCode, jobCode and educationCode, storing 0 for
     * out-of-range values; all other arguments are stored as given.
     */
    public UserProfile(int userId, String sessionToken, String username, String email, String password, String status, int onlineState, int locationCode, String locationGroupId, String locationAddress, String creationDate, String lastLoginDate, String genderCode, int maritalStatus, String birthDate, int countryCode, int cityCode, int heightCode, int weightCode, int jobCode, int educationCode, int childrenCode, int childrenGradeCode, int alcoholCode, int phoneDeviceCode, int notificationCode, int imageSettingsCode, int imageViewCode, int identityVerificationCode, int experienceCode, String secondLanguage, int businessCode, int aimCode, int irdCode, String lastOnlineDateTime, String csd, int mooCode, int ageCache, int sozCode) {
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.username = username;
        this.email = email;
        this.password = password;
        this.status = status;
        this.onlineState = onlineState;
        this.locationCode = locationCode;
        this.locationGroupId = locationGroupId;
        this.locationAddress = locationAddress;
        this.creationDate = creationDate;
        this.lastLoginDate = lastLoginDate;
        this.genderCode = genderCode;
        // Keeps 1..3; e.g. 4 becomes 0.
        if ((maritalStatus > 0) && (maritalStatus < 4)) {
            this.maritalStatus = maritalStatus;
        } else {
            this.maritalStatus = 0;
        }
        this.birthDate = birthDate;
        // Keeps 1..240.
        if ((countryCode > 0) && (countryCode < 241)) {
            this.countryCode = countryCode;
        } else {
            this.countryCode = 0;
        }
        this.setCityCode(cityCode);
        this.heightCode = heightCode;
        this.weightCode = weightCode;
        // Keeps 1..738.
        if ((jobCode > 0) && (jobCode < 739)) {
            this.jobCode = jobCode;
        } else {
            this.jobCode = 0;
        }
        // Keeps 1..6.
        if ((educationCode > 0) && (educationCode < 7)) {
            this.educationCode = educationCode;
        } else {
            this.educationCode = 0;
        }
        this.childrenCode = childrenCode;
        this.childrenGradeCode = childrenGradeCode;
        this.alcoholCode = alcoholCode;
        this.phoneDeviceCode = phoneDeviceCode;
        this.notificationCode = notificationCode;
        this.imageSettingsCode = imageSettingsCode;
        this.imageViewCode = imageViewCode;
        this.identityVerificationCode = identityVerificationCode;
        this.businessCode = businessCode;
        this.aimCode = aimCode;
        this.experienceCode = experienceCode;
        this.secondLanguage = secondLanguage;
        this.irdCode = irdCode;
        this.lastOnlineDateTime = lastOnlineDateTime;
        this.csd = csd;
        this.mooCode = mooCode;
        // A nonzero stored age here makes getAge skip its birthDate calculation.
        this.ageCache = ageCache;
        this.sozCode = sozCode;
    }
}
