package unnamed;

/** Numbers as shown on the screens: Arabic-Indic digits when the app language is Arabic. */
public final class TextFormatter {
    public static String formatCount(int value, boolean arabic) {
        return localizeDigits(Integer.toString(value), arabic);
    }

    public static String localizeDigits(String text, boolean arabic) {
        if (!arabic || text == null) return text;
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) out.append(c >= '0' && c <= '9' ? (char) ('\u0660' + (c - '0')) : c);
        return out.toString();
    }

    // True for an optionally signed whole number.
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }
}
