package unnamed;

/** State shown on the start screens: the service status and its message, none until one is received. */
public final class AppState {
    public static String status = "none";
    public static String statusMessage = "";
}
