// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class PopupHost {
    public android.widget.PopupWindow popupWindow;
    public android.view.View contentView;
    public android.view.View containerView;
    public androidx.core.view.ViewPropertyAnimatorCompat fadeAnimator;
    public boolean fadeEnabled;
}
