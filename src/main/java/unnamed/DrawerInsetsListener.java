/*
 * Hands system window insets to a DrawerLayout and then consumes them, so they go no further down
 * the view tree.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

  @Override
  public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
    DrawerLayout drawerLayout = (DrawerLayout) v;
    boolean topInset = insets.getSystemWindowInsetTop() > 0;
    drawerLayout.setChildInsets(androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(insets), topInset);
    // Drawing is skipped only when there is no top inset and no background to paint.
    drawerLayout.setWillNotDraw(!topInset && drawerLayout.getBackground() == null);
    drawerLayout.requestLayout();
    return insets.consumeSystemWindowInsets();
  }
}
