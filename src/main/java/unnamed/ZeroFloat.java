/*
 * Value class with no fields: any two instances of exactly this class are equal, and every
 * instance has the same constant hash code.
 */
package unnamed;

public final class ZeroFloat {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        ZeroFloat zeroFloat = (ZeroFloat) obj;

        // Comparing 0f with 0f always gives 0, so this line always returns true.
        return Float.compare(0f, 0f) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0f) + 16337;
    }
}
