package unnamed;

/** 1 makes the login screen send a "login" report to the help desk when it opens. */
public final class ReportConfig {
    public static int loginReportMode = 0;
}
