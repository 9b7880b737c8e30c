// Stand-in for EmojiCompat's bundled config (emoji2-bundled, not in the build).
package unnamed;

public final class SdkConfig {
    public boolean enabled;

    public SdkConfig(android.content.Context context, SdkOptions options) {}
}
