// Stand-in for the YouTube player's styles (not served).
package unnamed;

public final class PlayerStyles {
    private static final String[] STYLES = {"DEFAULT", "MINIMAL", "CHROMELESS"};

    public static String forIndex(int index) {
        return STYLES[index];
    }
}
