/*
 * Comparable item that exposes a rank, a da6 tag and a flagged state.
 */
package unnamed;

public interface Rankable extends Comparable {
    int getRank();
    da6 getTag();
    boolean isFlagged();
}
