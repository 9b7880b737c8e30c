/*
 * Measures text width with an anti-aliased TextPaint and caches the result until widthDirty is set
 * again. setFont and the asynchronous font callbacks set the flag. The StateListener is held
 * weakly and is told to invalidate when the font changes. The cache is not keyed by text: while
 * the flag is clear, any string, even a different one, returns the earlier width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public final class TextWidthMeasurer {
    public final TextPaint paint;
    public TextAppearance font;
    public float cachedWidth;
    public boolean widthDirty;
    public final TextAppearanceFontCallback fontCallback;

    public TextWidthMeasurer(StateListener listener) {
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.fontCallback = new TextAppearanceFontCallback() {
            @Override
            public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                // A synchronously resolved font is handled by setFont, which marks the width dirty
                // and notifies afterwards. Only a late arrival needs handling here.
                if (!fontResolvedSynchronously) {
                    widthDirty = true;
                    StateListener stateListener = callbackRef.get();
                    if (stateListener != null) {
                        stateListener.invalidate();
                    }
                }
            }

            @Override
            public final void onFontRetrievalFailed(int reason) {
                // A failed load also marks the width dirty, so the next measure uses whatever
                // typeface the paint now has.
                widthDirty = true;
                StateListener stateListener = callbackRef.get();
                if (stateListener != null) {
                    stateListener.invalidate();
                }
            }
        };
        this.widthDirty = true;
        // The weak reference does not keep the listener alive, so every use null-checks get().
        this.callbackRef = new WeakReference<>(listener);
    }

    public interface StateListener {
        void invalidate();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public WeakReference<StateListener> callbackRef;

    public final float measureText(String text) {
        if (!widthDirty) {
            return cachedWidth;
        }
        // Null text measures as 0, and that 0 is cached like any other width.
        float width = text == null ? 0f : paint.measureText((CharSequence) text, 0, text.length());
        cachedWidth = width;
        widthDirty = false;
        return width;
    }

    public final void setFont(TextAppearance font, Context context) {
        // This is an identity check. The same instance returns early, and so does null when the
        // font is already null.
        if (this.font == font) {
            return;
        }
        this.font = font;
        // Setting null skips the paint updates and leaves widthDirty unchanged, but the listener
        // is still notified.
        if (font != null) {
            font.updateMeasureState(context, paint, fontCallback);
            TextPaint paint = this.paint;
            StateListener callback = callbackRef.get();
            if (callback != null) {
                // The paint takes the listener's current drawable state before updateDrawState, so
                // the draw update sees that state.
                paint.drawableState = callback.getState();
            }
            font.updateDrawState(context, this.paint, fontCallback);
            widthDirty = true;
        }
        StateListener callback = callbackRef.get();
        if (callback != null) {
            callback.invalidate();
            callback.onStateChange(callback.getState());
        }
    }
}
