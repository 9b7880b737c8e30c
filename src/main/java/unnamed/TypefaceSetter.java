package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a typeface and style to a {@link TextView} when run.
 */
public final class TypefaceSetter implements Runnable {

  public final Typeface typeface;

  public final int style;

  public final TextView textView;

  public TypefaceSetter(TextView textView, Typeface typeface, int style) {
    this.textView = textView;
    this.typeface = typeface;
    this.style = style;
  }

  @Override public void run() {
    textView.setTypeface(typeface, style);
  }
}
