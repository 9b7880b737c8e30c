package unnamed;

/**
 * One shared INSTANCE holds a single String-keyed cache, built with argument 20.
 */
public final class CacheHolder {
  public static final CacheHolder INSTANCE = new CacheHolder();

  public final BoundedCache<String, CacheEntry> cache;

  public CacheHolder() {
    cache = new BoundedCache<>(20);
  }
}
