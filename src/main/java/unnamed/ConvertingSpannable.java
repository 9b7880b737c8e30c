package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;
import androidx.core.text.PrecomputedTextCompat;

import java.util.stream.IntStream;

/**
 * A Spannable that delegates all methods to the provided delegate. Before the first write the
 * delegate is copied into a SpannableString if it is precomputed text.
 */
public final class ConvertingSpannable implements Spannable {
    /**
     * Set on the first write whether or not a copy was made, so the check runs at most once.
     */
    public boolean converted = false;
    /**
     * May be replaced by a copy on the first write; reads before that see the original object.
     */
    public Spannable delegate;

    /** Tells whether a given Spannable has to be copied before it is written to. */
    public static class SpannableCheck {
        public boolean isCopyNeeded(Spannable delegate) {
            return delegate instanceof PrecomputedTextCompat;
        }
    }

    /** Also treats the platform PrecomputedText, available from API 28, as needing a copy. */
    public static final class Api28SpannableCheck extends SpannableCheck {
        @Override
        public boolean isCopyNeeded(Spannable delegate) {
            return delegate instanceof PrecomputedText || delegate instanceof PrecomputedTextCompat;
        }
    }

    /** Wrap the provided delegate in a ConvertingSpannable */
    public ConvertingSpannable(Spannable delegate) {
        this.delegate = delegate;
    }

    /** Wrap the provided delegate in a new SpannableString */
    public ConvertingSpannable(CharSequence delegate) {
        this.delegate = new SpannableString(delegate);
    }

    /**
     * Copies the delegate only if it is precomputed text and this is the first write. Later writes
     * go straight to the current delegate.
     */
    public final void ensureMutable() {
        Spannable spannable = delegate;
        if (!converted
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? new SpannableCheck() : new Api28SpannableCheck())
                        .isCopyNeeded(spannable)) {
            delegate = new SpannableString(spannable);
        }
        converted = true;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Every write goes through ensureMutable first; reads below never trigger the copy.
        ensureMutable();
        delegate.setSpan(what, start, end, flags);
    }

    @Override
    public void removeSpan(Object what) {
        ensureMutable();
        delegate.removeSpan(what);
    }

    @Override
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        return delegate.getSpans(queryStart, queryEnd, kind);
    }

    @Override
    public int getSpanStart(Object tag) {
        return delegate.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return delegate.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return delegate.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class kind) {
        return delegate.nextSpanTransition(start, limit, kind);
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public char charAt(int index) {
        return delegate.charAt(index);
    }

    @Override
    public IntStream chars() {
        return CharsCompat.chars(delegate);
    }

    @Override
    public IntStream codePoints() {
        return CodePointsCompat.codePoints(delegate);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return delegate.subSequence(start, end);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
