// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class Widget {
    public int horizontalResolution, verticalResolution, x, y, width, height, minWidth, minHeight, baselineDistance, visibility;
    public int[] dimensionBehaviors = new int[2];
    public Anchor left = new Anchor(), right = new Anchor(), top = new Anchor(), bottom = new Anchor(), baseline = new Anchor();

    public static class Anchor {
        public int margin;
        public Object variable;
    }
}
