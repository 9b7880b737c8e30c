package unnamed;

public final class UrlUtils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
