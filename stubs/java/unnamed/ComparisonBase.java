// Stand-in for a Guava internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class ComparisonBase {
    public static ComparisonBase LESS;
    public static ComparisonBase GREATER;
    public static ComparisonBase UNDECIDED;

    public abstract int signum();

    public abstract ComparisonBase compareInts(int left, int right);

    public abstract ComparisonBase compareBooleans(boolean left, boolean right);

    public abstract ComparisonBase equalOrder();

    public abstract ComparisonBase compareWith(Object left, Object right, java.util.Comparator comparator);
}
