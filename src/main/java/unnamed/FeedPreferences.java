package unnamed;

import android.content.Context;

/** Which posts the feed asks for, from the "custom" preferences: 1 in "posts_type2" or "posts_type3" selects that type. */
public final class FeedPreferences {
    public int typeTwoFlag;
    public int typeThreeFlag;

    public static FeedPreferences get(Context context) {
        FeedPreferences prefs = new FeedPreferences();
        prefs.typeTwoFlag = context.getSharedPreferences("custom", Context.MODE_PRIVATE).getInt("posts_type2", 0);
        prefs.typeThreeFlag = context.getSharedPreferences("custom", Context.MODE_PRIVATE).getInt("posts_type3", 0);
        return prefs;
    }
}
