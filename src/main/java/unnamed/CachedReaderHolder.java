package unnamed;

import javax.annotation.concurrent.GuardedBy;

public final class CachedReaderHolder {
    @GuardedBy("CachingReader.class") public static volatile CachedReader instance;
}
