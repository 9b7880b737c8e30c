/*
 * Stateless singleton that accepts only states 0 through 3; any other int, negatives included, is
 * rejected.
 */
package unnamed;

public final class ValidStateChecker implements StateChecker {
    public static final ValidStateChecker INSTANCE = new ValidStateChecker();

    @Override
    public final boolean isValidState(int state) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
        }
        return false;
    }
}
