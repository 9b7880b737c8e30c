// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Image {
    public static MessageBuilder newBuilder() { return null; }

    public static void setCompressed(Image image) {}

    public static void setFormatted(Image image) {}

    public static void setContent(Image image, ByteString content) {}
}
