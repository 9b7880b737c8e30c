package unnamed;

/** State shown on the start screens. */
public final class AppState {
    public static String status = "";
    public static String statusMessage = "";
}
