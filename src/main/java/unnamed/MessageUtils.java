/*
 * Static helpers for snackbars, toasts, a scrolling toolbar title and text icons. The newest
 * snackbar and toast live in static fields so later calls can reuse, dismiss or cancel them. Toast
 * access is serialized on the class monitor, which AutoLoginCallback also locks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.norvivio.yarimelma.R;

public final class MessageUtils {
    /**
     * Newest snackbar built by showSnackbarWithDuration; every close action dismisses whatever
     * this field holds at click time.
     */
    public static Snackbar snackbar;
    public static Toast toast;
    public static int blackColor;
    public static int transparentColor;

    /**
     * Empty text or text no wider than the toolbar gets a 100,000,000 ms duration, which is about
     * 27.8 hours. Text over 150 characters scrolls for 25,000 ms, shorter text for 15,000 ms.
     * Width is measured from text, while emptiness is checked on the view's current text.
     */
    public static void configureMarquee(String text, TextView textView, Toolbar toolbar) {
        // Empty view text skips measuring, leaving the layout width unchanged.
        if (textView.getText().length() <= 0) {
            if (textView.getAnimation() != null && textView.getAnimation().isInitialized()) {
                textView.getAnimation().setDuration(100000000L);
                return;
            }
            return;
        }
        Rect rect = new Rect();
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // The width is updated from the measured text even when there is no initialized animation
        // to adjust.
        marginLayoutParams.width = rect.width();
        textView.setLayoutParams(marginLayoutParams);
        if (textView.getAnimation() == null || !textView.getAnimation().isInitialized()) {
            return;
        }
        textView.getAnimation().reset();
        if (text.length() > 150) {
            textView.getAnimation().setDuration(25000L);
        } else {
            textView.getAnimation().setDuration(15000L);
        }
        // scroll only when the text is wider than the toolbar
        if (marginLayoutParams.width > toolbar.getWidth()) {
            textView.getAnimation().startNow();
        } else {
            textView.getAnimation().setDuration(100000000L);
        }
    }

    @SuppressLint("WrongConstant")
    public static Snackbar showSnackbar(View view, String text) {
        return showSnackbarWithDuration(view, text, 7000);
    }

    @SuppressLint("WrongConstant")
    public static Snackbar showSnackbarWithDuration(View view, String text, int duration) {
        // A null view returns null and leaves the stored snackbar untouched.
        if (view == null) {
            return null;
        }

        Snackbar newSnackbar = Snackbar.make(view, text, duration);
        snackbar = newSnackbar;
        newSnackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
        return snackbar;
    }

    /**
     * The synchronized method and the inner block use the same class monitor, and the inner lock
     * simply re-enters it. A toast still on screen only gets new text and keeps its first
     * duration, so rapid calls do not queue several toasts.
     */
    public static synchronized void showToast(int toastDuration, Context context, String text) {
        synchronized (MessageUtils.class) {
            // reuse the visible toast instead of stacking a new one
            Toast existingToast = toast;
            if (existingToast != null && existingToast.getView() != null && toast.getView().isShown()) {
                toast.setText(text);
            } else {
                toast = Toast.makeText(context, text, toastDuration);
            }

            if (toast != null) {
                toast.show();
            }
        }
    }

    public static synchronized void showToastFromResource(Context context, int resourceId, int toastDuration) {
        // Resolves the string resource, then applies showToast's reuse rule.
        showToast(toastDuration, context, context.getString(resourceId));
    }

    public static void setIconDrawable(int resourceId, int sizePixels, Context context, TextView textView, boolean isRight) {
        Drawable drawable = context.getDrawable(resourceId);
        // Bounds come first because setCompoundDrawables draws at the drawable's own bounds. The
        // result is a sizePixels square on the right when isRight is true, otherwise on the left.
        drawable.setBounds(0, 0, sizePixels, sizePixels);
        if (isRight) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    static {
        // Opaque black and fully transparent ARGB values, parsed once when the class loads.
        blackColor = Color.parseColor("#FF000000");
        transparentColor = Color.parseColor("#00000000");
    }
}
