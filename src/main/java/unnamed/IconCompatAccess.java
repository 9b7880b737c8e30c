/*
 * Reaches into IconCompat by reflection: one method reads the mObj1 field of a given icon, and the
 * other invokes the static createLegacyIconFromAdaptiveIcon(Bitmap, boolean) with a null receiver.
 * Each looks the member up again on every call and wraps any reflective failure in an
 * IllegalStateException.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** IconCompat's package-private icon object and legacy-icon maker, which the settings screen's shortcut code reads. */
public final class IconCompatAccess {
    public static Object obj1(IconCompat icon) {
        try {
            Field field = IconCompat.class.getDeclaredField("mObj1");
            field.setAccessible(true);
            return field.get(icon);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap createLegacyIconFromAdaptiveIcon(Bitmap adaptive, boolean addShadow) {
        try {
            Method method = IconCompat.class.getDeclaredMethod("createLegacyIconFromAdaptiveIcon", Bitmap.class, boolean.class);
            method.setAccessible(true);
            return (Bitmap) method.invoke(null, adaptive, addShadow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
