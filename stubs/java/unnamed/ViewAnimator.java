// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class ViewAnimator {
    public ViewAnimator alpha(float value) { return this; }

    public void cancel() {}

    public ViewAnimator setListener(AnimatorCallback listener) { return this; }
}
