// Stand-in for the Google Mobile Ads flag registry (not served): every flag reads as its default value.
package unnamed;

public final class AdConfig {
    public static final AdConfig instance = new AdConfig();
    public static final AdConfig INSTANCE = instance;
    public final FlagStore flagStore = new FlagStore();
    public final FlagStore flags = flagStore;
    public Object settings;

    public static final class FlagStore {
        public Object read(Object flag) { return flag; }
        public Object get(Object flag) { return flag; }
    }
}
