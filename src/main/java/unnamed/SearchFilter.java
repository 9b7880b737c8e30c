/*
 * Holds the member search filter and stores it in the private "search_detail" preferences, one int
 * per field under short keys. get builds a filter from the stored values, filling in defaults for
 * anything unsaved, and save writes every field back. The two methods must use the same keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member search's filter, kept in the "search_detail" preferences. minAge 0 means none has
 * been made yet. interestCode is the interest list position shown, interestId the id sent.
 */
public final class SearchFilter {
    public int minAge;
    public int maxAge;
    public int marriageStatus;
    public int countryCode;
    public int cityCode;
    public int jobCode;
    public int minEducation;
    public int maxEducation;
    public int onlineOnly;
    public int imageOnly;
    public int interestId;
    public int interestCode;

    /**
     * interestCode is not a constructor argument; get sets it separately after construction.
     */
    public SearchFilter(int minAge, int maxAge, int marriageStatus, int countryCode, int cityCode, int jobCode,
                        int minEducation, int maxEducation, int onlineOnly, int imageOnly, int interestId) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.marriageStatus = marriageStatus;
        this.countryCode = countryCode;
        this.cityCode = cityCode;
        this.jobCode = jobCode;
        this.minEducation = minEducation;
        this.maxEducation = maxEducation;
        this.onlineOnly = onlineOnly;
        this.imageOnly = imageOnly;
        this.interestId = interestId;
    }

    public static SearchFilter get(Context context) {
        SharedPreferences p = context.getSharedPreferences("search_detail", Context.MODE_PRIVATE);
        // Unsaved fields default to 0, except education, which defaults to the range 1..6. A
        // filter that was never saved therefore has minAge 0.
        SearchFilter filter = new SearchFilter(p.getInt("agf", 0), p.getInt("agt", 0), p.getInt("mst", 0), p.getInt("cnt", 0),
                p.getInt("cty", 0), p.getInt("job", 0), p.getInt("edf", 1), p.getInt("edt", 6), p.getInt("onl", 0),
                p.getInt("imo", 0), p.getInt("ins", 0));
        filter.interestCode = p.getInt("inc", 0);
        return filter;
    }

    public static void save(Context context, SearchFilter f) {
        // apply commits to disk in the background but updates the in-memory preferences at once,
        // so a get right after save sees the new values.
        context.getSharedPreferences("search_detail", Context.MODE_PRIVATE).edit()
                .putInt("agf", f.minAge).putInt("agt", f.maxAge).putInt("mst", f.marriageStatus).putInt("cnt", f.countryCode)
                .putInt("cty", f.cityCode).putInt("job", f.jobCode).putInt("edf", f.minEducation).putInt("edt", f.maxEducation)
                .putInt("onl", f.onlineOnly).putInt("imo", f.imageOnly).putInt("ins", f.interestId).putInt("inc", f.interestCode)
                .apply();
    }
}
