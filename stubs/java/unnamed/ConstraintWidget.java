// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public class ConstraintWidget {
    public boolean F;
    public boolean H;
    public int d0;

    public void O(int width) {}

    public void L(int height) {}
}
