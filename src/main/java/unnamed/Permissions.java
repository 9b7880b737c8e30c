package unnamed;

import android.Manifest;

/** Permissions the app asks for. */
public final class Permissions {
    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
}
