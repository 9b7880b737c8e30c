package unnamed;

/**
 * Read state of the user's own chat messages (types 1, 5, 7): each takes its read state from the
 * last sync's unread list (UnreadItem.items, by date), and hasPending tells whether any is unread.
 */
public final class MessageTracker {
    public static boolean hasPending;

    public static void processItem(MessageItem item) {
        if (item.type != 1 && item.type != 5 && item.type != 7) return;
        for (UnreadItem unread : UnreadItem.items) {
            if (unread.date.equals(item.date)) item.status = unread.readState;
        }
        if (item.status != 1) hasPending = true;
    }
}
