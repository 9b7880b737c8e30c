package unnamed;

public final class StringUtils {
    // builder + a + b as a string.
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
