package unnamed;

import android.Manifest;

/** Fixed values of the search screen. */
public final class AppConstants {
    // Asked for on the first search: the location, for members nearby.
    public static final String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    // Searches between two full-screen ads for women when the server sets no valid "afc".
    public static final int defaultAdCount = 10;
}
