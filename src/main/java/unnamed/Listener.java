package unnamed;

/**
 * Receives two kinds of notifications about a value.
 */
public interface Listener<M> {

    /**
     * Each notification receives the item itself, not its position.
     */
    void onItemAdded(M item);

    void onItemRemoved(M item);
}
