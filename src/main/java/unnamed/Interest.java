package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/** An interest members can search by: its id (from 1, in array_interest order) and name. */
public final class Interest {
    public final int id;
    public final String name;

    public Interest(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static ArrayList<Interest> loadAll(Context context) {
        ArrayList<Interest> list = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.array_interest);
        for (int i = 0; i < names.length; i++) list.add(new Interest(i + 1, names[i]));
        return list;
    }
}
