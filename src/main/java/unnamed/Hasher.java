/*
 * Collects static helpers: an MD5 hex digest, a check of Build values for emulator signs, a
 * pipe-joined device description, a random UUID and Android permission checks.
 */
package unnamed;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/** Hashes and device facts sent with the account requests. */
public final class Hasher {
    // The 32-character lower-case hex MD5 of text.
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // "%02x" pads each byte to two lower-case hex digits and prints negative bytes as
            // unsigned. A byte of 10 becomes "0a" and -1 becomes "ff", so the 16 digest bytes give
            // 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmulator() {
        // Returns true as soon as any one of these fingerprint, model, manufacturer, product or
        // hardware tests matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static String getDeviceInfo() {
        // Five fields joined by "|": manufacturer, model, product, fingerprint and SDK level.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|" + Build.FINGERPRINT + "|" + Build.VERSION.SDK_INT;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static boolean hasPermissions(android.content.Context context, String[] permissions) {
        // An empty array gives true; the first permission that is not granted ends the loop with
        // false.
        for (String permission : permissions) if (!hasPermission(context, permission)) return false;
        return true;
    }

    public static boolean hasPermission(android.content.Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
