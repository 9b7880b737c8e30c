package unnamed;

import j$.time.Duration;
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

    static {
        initFormatters();
    }

    public static void initFormatters() {
        if (serverDateFormat != null) return;
        serverDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        serverDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSS]");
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

    // The server's current time, "yyyy-MM-dd HH:mm:ss.SSS".
    public static String now() {
        return LocalDateTime.now(serverZone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
    }

    // Milliseconds since a server time; a missing or unreadable time is long ago.
    public static long elapsedMillis(String serverTime) {
        try {
            return millisSince(LocalDateTime.parse(serverTime.trim().replace(' ', 'T')));
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public static long millisSince(LocalDateTime serverTime) {
        return Duration.between(serverTime, LocalDateTime.now(serverZone)).toMillis();
    }

    // The zodiac signs, code 1 (Aries) to 12 (Pisces).
    public static final String[] SOZ_KEYS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"};

    public static String getSozLabel(int code) {
        return SOZ_KEYS[(Math.max(code, 1) - 1) % 12];
    }

    // The zodiac sign of a birth date (server or display format); Aries when it can't be read.
    public static String getBirthLabel(String birthDate) {
        initFormatters();
        LocalDate date;
        try {
            date = LocalDate.parse(birthDate, serverDateFormat);
        } catch (Exception e) {
            date = parseDate(birthDate);
        }
        if (date == null) return SOZ_KEYS[0];
        int[] firstDays = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22}; // first day of the sign starting in each month
        int month = date.getMonthValue();
        int sign = date.getDayOfMonth() >= firstDays[month - 1] ? month + 9 : month + 8; // Capricorn starts Dec 22
        return SOZ_KEYS[sign % 12];
    }
}
