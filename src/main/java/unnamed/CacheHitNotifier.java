/*
 * Logs whether a cache-hit notification succeeded or failed, and provides class-wide static
 * helpers: a counter that never drops below zero and a lookup that walks from a cache key up its
 * parent chain to the nearest CacheSession.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;


public final class CacheHitNotifier implements CacheListenerBase {

  public static volatile SessionListener sessionListener;
  public static volatile CacheListener cacheListener;
  public static int activeCount;

  @Override
  public void onFailure(Throwable t) {
    Logger.debug("Notification of cache hit failed.");
  }

  @Override
  public void onSuccess(@NullableDecl Object result) {
    Logger.debug("Notification of cache hit successful.");
  }

  public static void decrementCount() {
    if (activeCount > 0) {
      activeCount--;
    }
  }

  /** Search for local session for cache key */
  public static final CacheSession findSession(CacheKey cacheKey, CacheContext cacheContext) {
    // Returns null unless the key is a CacheNode and the context holds a SessionMarker.KEY entry.
    if (!(cacheKey instanceof CacheNode)
      || (cacheContext.get(SessionMarker.KEY) == null)) {
      return null;
    }

    CacheNode prevNode = (CacheNode) cacheKey;
    CacheSession cacheSession = null;

    // Each node is checked for CacheLeaf before moving to its parent, so a leaf at the start or
    // along the chain ends the walk with null; the key itself is never returned, only an ancestor.
    do {
      if (prevNode instanceof CacheLeaf) {
        prevNode = null;
        break;
      }

      prevNode = prevNode.getParent();

      if (prevNode instanceof CacheSession) {
        cacheSession = (CacheSession) prevNode;
        break;
      }
    } while (prevNode != null);

    // The walk ends at the session found or, with none, at null.
    if (prevNode != cacheSession) {
      throw null;
    }

    return cacheSession;
  }

  public CacheHitNotifier() {}

  public CacheHitNotifier(int variant) {}
}
