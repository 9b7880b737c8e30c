package unnamed;

public final class StringUtils2 {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
