// Stand-in for Google Mobile Ads' initialisation flags (SDK not served): both off.
package unnamed;

public final class AdInitFlags {
    public static final Flag backgroundInit = new Flag();
    public static final Flag executorInit = new Flag();

    public static final class Flag {
        public Object getValue() { return Boolean.FALSE; }
    }
}
