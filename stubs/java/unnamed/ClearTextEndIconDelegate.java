// Stand-in for Material's ClearTextEndIconDelegate (package-private in the library); declares only the members the bundled pieces call.
package unnamed;

public class ClearTextEndIconDelegate {
    public void animateIcon(boolean show) {}

    public boolean shouldBeVisible() { return false; }
}
