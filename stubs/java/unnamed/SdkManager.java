// Stand-in for the EmojiCompat instance made from the bundled config (emoji2-bundled, not in the build).
package unnamed;

public final class SdkManager {
    public static volatile SdkManager instance;
    public static final Object lock = new Object();

    public SdkManager(SdkConfig config) {}
}
