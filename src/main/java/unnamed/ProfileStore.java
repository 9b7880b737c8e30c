package unnamed;

/** The profile field names and ids, cached per language. */
public final class ProfileStore {
    public static String[] cachedProfiles;
    public static int[] cachedProfileIds;
}
