// Stand-in for a Material Components internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class OffsetHelper {
    public android.view.View view;
    public int layoutTop;
    public int layoutLeft;
    public int offset;

    public OffsetHelper(android.view.View view) {}

    public void apply() {}
}
