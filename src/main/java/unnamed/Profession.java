package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/** A profession as shown on the cards: its name (array_job) and icon. Cached per language. */
public final class Profession {
    public static ArrayList<Profession> cachedProfessions;
    public static int[] cachedProfessionIds;
    public final int id;
    public final String name;

    public Profession(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static ArrayList<Profession> getAll(Context context) {
        if (cachedProfessions == null) {
            String[] names = LocaleTexts.getJobs(context);
            cachedProfessions = new ArrayList<>();
            cachedProfessionIds = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                cachedProfessions.add(new Profession(i, names[i]));
                cachedProfessionIds[i] = i;
            }
        }
        return cachedProfessions;
    }

    public int getIconResource() {
        return R.drawable.ic_job;
    }
}
