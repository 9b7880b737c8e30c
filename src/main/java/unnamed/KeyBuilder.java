package unnamed;

/** Keys of the receipts queued for the next sync: a prefix ("VU", "VR"...) and the user id. */
public final class KeyBuilder {
    public static String build(String prefix, String id) {
        return prefix + id;
    }
}
