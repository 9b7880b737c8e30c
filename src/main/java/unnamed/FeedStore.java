package unnamed;

import java.util.List;

/** The videos feed kept between visits of the screen, and its paging state. */
public final class FeedStore {
    public static final FeedStore instance = new FeedStore();
    /** A page holds one row fewer than this; a full reply means more follow. */
    public static int pageSize = 11;
    public static boolean hasMore;
    public static boolean loading;
    /** The server's shuffle seed, sent back so that the pages keep one order. */
    public static int seed;
    private List<WatchItem> items;

    public static boolean isEmpty() {
        return instance.items == null || instance.items.isEmpty();
    }

    public List<WatchItem> getItems() {
        return items;
    }

    public void setItems(List<WatchItem> items) {
        this.items = items;
    }
}
