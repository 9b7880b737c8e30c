/*
 * Holds one shared LRU cache of Lottie compositions keyed by string, capped at 20 entries.
 */
package unnamed;

public final class CacheHolder {
  public static final CacheHolder INSTANCE = new CacheHolder();

  public final androidx.collection.LruCache<String, com.airbnb.lottie.LottieComposition> cache;

  public CacheHolder() {
    cache = new androidx.collection.LruCache<>(20);
  }
}
