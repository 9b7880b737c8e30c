// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public class WidgetHelper extends ConstraintWidget {
    public ConstraintWidget parent;
    public ConstraintWidget[] widgets;
    public int widgetCount;

    public void markChildrenDirty() {}
}
