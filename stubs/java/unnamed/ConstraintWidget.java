// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public class ConstraintWidget {
    public boolean hasBaseline;
    public boolean H;
    public int baselineDistance;

    public void setWidth(int width) {}

    public void setHeight(int height) {}
}
