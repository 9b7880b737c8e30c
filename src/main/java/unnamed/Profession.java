package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/** An invitation type (array_invitation), as offered on a profile and shown on invitation cards: its name and icon. Cached per language. */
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
            String[] names = context.getResources().getStringArray(R.array.array_invitation);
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
