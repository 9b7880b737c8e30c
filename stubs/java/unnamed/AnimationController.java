// Stand-in for a Material Components internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class AnimationController {
    public android.animation.Animator animator;

    public void resetAnimation() {}
}
