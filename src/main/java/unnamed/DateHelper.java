package unnamed;

import j$.time.LocalDate;
import j$.time.LocalDateTime;
import j$.time.ZoneId;
import j$.time.format.DateTimeFormatter;

/** Date formats of the server (Istanbul time) and of the screens. */
public final class DateHelper {
    public static final ZoneId serverZone = ZoneId.of("Europe/Istanbul");
    public static DateTimeFormatter serverDateFormat;
    public static DateTimeFormatter serverDateTimeFormat;
    public static DateTimeFormatter displayDateFormat;
    public static DateTimeFormatter displayDateTimeFormat;

    public static void initFormatters() {
        if (serverDateFormat != null) return;
        serverDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        serverDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        displayDateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        displayDateTimeFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    }

    // A date in the display format, or null when it can't be read.
    public static LocalDate parseDate(String text) {
        initFormatters();
        try {
            return LocalDate.parse(text, displayDateFormat);
        } catch (Exception e) {
            return null;
        }
    }

    // A server time in the device's time zone, in the given output format.
    public static String convertToLocalZone(String text, DateTimeFormatter in, DateTimeFormatter out) {
        return LocalDateTime.parse(text, in).atZone(serverZone).withZoneSameInstant(ZoneId.systemDefault()).format(out);
    }
}
