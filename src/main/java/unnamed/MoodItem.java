package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/**
 * A mood a member can show on the cards: its id, name and the animation (assets/mood/NAME.json)
 * with its scale and top padding. The list is cached per language.
 */
public final class MoodItem {
    public static ArrayList<MoodItem> cachedMoods;
    public static int[] cachedMoodIds;
    public final int id;
    public final String name;
    public final String animationName;
    public final float scale;
    public final int paddingTop;

    public MoodItem(int id, String name, String animationName, float scale, int paddingTop) {
        this.id = id;
        this.name = name;
        this.animationName = animationName;
        this.scale = scale;
        this.paddingTop = paddingTop;
    }

    // Ids count from 1 in the order of array_mood.
    public static ArrayList<MoodItem> loadAll(Context context) {
        if (cachedMoods == null) {
            String[] names = context.getResources().getStringArray(R.array.array_mood);
            cachedMoods = new ArrayList<>();
            cachedMoodIds = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                cachedMoods.add(new MoodItem(i + 1, names[i], "feeling", 1f, 0));
                cachedMoodIds[i] = i + 1;
            }
        }
        return cachedMoods;
    }
}
