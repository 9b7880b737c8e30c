// Stand-in for androidx.core.splashscreen's SplashScreen install (library not in the build): the window keeps its theme.
package unnamed;

public final class LegacySplashScreen {
    public LegacySplashScreen(android.app.Activity activity) {}

    public void install() {}
}
