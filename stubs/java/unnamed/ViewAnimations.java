// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public final class ViewAnimations {
    public static final ViewAnimations compat = new ViewAnimations();

    public boolean isLaidOut(android.view.View view) { return view.isLaidOut(); }

    public static ViewAnimator animate(android.view.View view) { return new ViewAnimator(); }
}
