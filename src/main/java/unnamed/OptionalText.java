/*
 * Immutable holder for one string that may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class OptionalText {
    @Nullable
    public final String text;

    public OptionalText(@Nullable String str) {
        this.text = str;
    }
}
