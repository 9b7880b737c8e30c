/*
 * Wraps a Material CornerSize and shifts the size it reports by a fixed offset, never going below
 * zero. The constructor flattens any chain of these wrappers into one base and a single summed
 * offset, so equals and hashCode compare that flattened pair.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AddedCornerSize implements com.google.android.material.shape.CornerSize {
    public final com.google.android.material.shape.CornerSize cornerSize;
    public final float addedSize;

    /**
     * Example: wrapping 4 around a wrapper that holds 2 over base B gives base B with addedSize 6.
     */
    public AddedCornerSize(float addedSize, com.google.android.material.shape.CornerSize cornerSize) {
        // Nested instances are unwrapped and their added sizes summed up
        while (cornerSize instanceof AddedCornerSize) {
            addedSize += ((AddedCornerSize) cornerSize).addedSize;
            cornerSize = ((AddedCornerSize) cornerSize).cornerSize;
        }
        this.cornerSize = cornerSize;
        this.addedSize = addedSize;
    }


    @Override
    public final float getCornerSize(RectF bounds) {
        float size = this.cornerSize.getCornerSize(bounds);
        // A negative offset shrinks the corner but is clamped, so a base of 3 with addedSize -5
        // gives 0.
        return Math.max(0.0F, size + this.addedSize);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AddedCornerSize)) {
            return false;
        }
        AddedCornerSize size = (AddedCornerSize) other;
        return this.cornerSize.equals(size.cornerSize) && this.addedSize == size.addedSize;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.cornerSize, this.addedSize});
    }
}
