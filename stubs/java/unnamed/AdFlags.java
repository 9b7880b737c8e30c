// Stand-in for the Google Mobile Ads flags (not served): each flag is its default value.
package unnamed;

public final class AdFlags {
    public static final Object backgroundInitFlag = Boolean.FALSE;
    public static final Object REQUEST_VALUE_DEFAULT = 0;
    public static final Object READ_REQUEST_VALUE = Boolean.FALSE;
    public static final Object USE_ALTERNATE_REQUEST_ID = Boolean.FALSE;
    public static final Object signalsOnEventEnabled = Boolean.FALSE;
    public static final Object maxSignalsRequests = 0;

    public static void initialize(android.content.Context context) {}
}
