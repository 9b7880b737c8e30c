/*
 * Comparison step that has not yet reached a decision. It reports sign 0, and each compare method
 * turns the sign of its own comparison into a result through ofSign: negative gives LESS, positive
 * gives GREATER, and zero gives UNDECIDED.
 */
package unnamed;

import java.util.Comparator;

public final class ComparisonResult extends ComparisonBase {

    public static final ComparisonBase ofSign(int i) {
        return i < 0 ? LESS : (i > 0 ? GREATER : UNDECIDED);

    }

    @Override
    public final int signum() {
        return 0;
    }

    @Override
    public final ComparisonBase compareInts(int left, int right) {
        // For example, compareInts(3, 7) yields -1, so the result is LESS.
        return ofSign(left < right ? -1 : (left > right ? 1 : 0));
    }

    @Override
    public final ComparisonBase compareBooleans(boolean left, boolean right) {
        // A true value sorts after false: compareBooleans(true, false) gives 1, which is GREATER.
        return ofSign(left == right ? 0 : (left ? 1 : -1));
    }

    @Override
    public final ComparisonBase equalOrder() {
        return ofSign(0);
    }

    @Override
    public final ComparisonBase compareWith(Object obj, Object obj2, Comparator comparator) {
        return ofSign(comparator.compare(obj, obj2));
    }
}
