package unnamed;

import java.util.ArrayList;

/** The interest ids ticked on the own profile, sent on save. */
public final class InterestsHolder {
    public static ArrayList<Integer> selectedIds = new ArrayList<>();
}
