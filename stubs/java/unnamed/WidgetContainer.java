// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class WidgetContainer extends ConstraintWidget {
    public Measurement.MeasurerCallback measurer;
    public int[] dimensionBehaviors = new int[2];
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
