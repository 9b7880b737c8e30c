/*
 * Turns a raw flag value into a Boolean by matching it against the shared true and false patterns
 * in Gservices, on top of the PhenotypeFlag set up with the provider, name and default given at
 * construction.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

public final class BooleanFlag extends PhenotypeFlag {

    public BooleanFlag(be6 provider, String name, Boolean defaultValue) {
        super(provider, name, defaultValue);
    }

    @Override
    @Nullable
    public final Object parse(Object value) {
        Boolean result;
        // The value must be a CharSequence. The true pattern is tried first, and text matching
        // neither pattern is logged under "PhenotypeFlag" and yields null.
        if (Gservices.TRUE_PATTERN.matcher((CharSequence) value).matches()) {
            result = Boolean.TRUE;
        } else if (Gservices.FALSE_PATTERN.matcher((CharSequence) value).matches()) {
            result = Boolean.FALSE;
        } else {
            Log.e("PhenotypeFlag", e1.a("Invalid boolean value for ", name, ": ").append((String) value).toString());
            result = null;
        }
        return result;
    }
}
