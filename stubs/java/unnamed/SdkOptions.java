// Stand-in for the bundled emoji font options of EmojiCompat's set-up (emoji2-bundled, not in the build).
package unnamed;

public final class SdkOptions {}
