/*
 * Factory that builds a new ErrorInfo with fixed codes on every get call.
 */
package unnamed;

public final class DefaultErrorProvider implements Factory {
    @Override
    public final Object get() { return new ErrorInfo(17, 18, 1006); }
}
