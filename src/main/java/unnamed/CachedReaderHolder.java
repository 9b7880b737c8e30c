/*
 * Holds one shared CachedReader in a volatile static field, so every thread sees the latest
 * assignment.
 */
package unnamed;

import androidx.annotation.GuardedBy;

public final class CachedReaderHolder {
    @GuardedBy("CachingReader.class") public static volatile CachedReader instance;
}
