/*
 * Collects the fields of a launcher shortcut and builds a platform ShortcutInfo from them through
 * ShortcutInfoCompat's builder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

/** The parts of a launcher shortcut, built into a ShortcutInfo (ShortcutInfoCompat's fields are not public). */
public final class ShortcutInfoBuilder {
    public Context context;
    public String id;
    public Intent[] intents;
    public CharSequence label;
    public CharSequence longLabel;
    public IconCompat icon;
    public boolean alwaysBadged;

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, id).setIntents(intents)
                .setShortLabel(label).setLongLabel(longLabel).setIcon(icon);
        // The always-badged flag is requested only when set; otherwise the builder's default
        // stands.
        if (alwaysBadged) builder.setAlwaysBadged();
        // Conversion to the platform ShortcutInfo needs API level 25 or later, where that class
        // exists.
        return builder.build().toShortcutInfo();
    }
}
