/*
 * Extends LinkedHashMap with a mutable flag that put, putAll, remove and clear check before
 * changing anything; they throw UnsupportedOperationException once the flag is false. EMPTY is a
 * shared frozen instance, and copy() returns a fresh mutable map. equals and hashCode compare and
 * hash byte[] values by content, and hashCode hashes byte[] keys by content too.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A LinkedHashMap that can be made read-only. Keys and values must not be null; byte[] values
 * are compared by content, and byte[] keys and values are hashed by content.
 */
public final class FrozenLinkedMap extends LinkedHashMap {

  public static final FrozenLinkedMap EMPTY;

  static {
    EMPTY = new FrozenLinkedMap();
    // Freezing the shared instance means callers of empty() cannot add entries to it.
    EMPTY.mutable = false;
  }

  public static FrozenLinkedMap empty() {
    return EMPTY;
  }

  public boolean mutable = true;

  public FrozenLinkedMap(final Map map) {
    super(map);
  }

  public FrozenLinkedMap() {
    super();
  }

  /**
   * Even a copy of a frozen map starts out mutable.
   */
  public FrozenLinkedMap copy() {
    return isEmpty() ? new FrozenLinkedMap() : new FrozenLinkedMap(this);
  }

  public final void clear() {
    checkMutable();
    super.clear();
  }

  public boolean isMutable() {
    return mutable;
  }

  public void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }

  public Set entrySet() {
    return isEmpty() ? Collections.emptySet() : super.entrySet();
  }

  public boolean equals(final Object object) {
    // byte[] values are compared by content rather than by reference.
    if (!(object instanceof Map)) {
      return false;
    }
    final Map map = (Map) object;
    if (this == map) {
      return true;
    }

    // byte[] keys are looked up with the other map's own containsKey, so they match only as that
    // map matches them.
    if (this.size() != map.size()) {
      return false;
    }
    for (Map.Entry entry : (Set<Map.Entry>) this.entrySet()) {
      if (!map.containsKey(entry.getKey())) {
        return false;
      }
      Object value1 = entry.getValue();
      Object value2 = map.get(entry.getKey());
      if (value1 instanceof byte[] && value2 instanceof byte[]) {
        if (!Arrays.equals((byte[]) value1, (byte[]) value2)) {
          return false;
        }
      } else if (!value1.equals(value2)) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    int hash = 0;
    for (final Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) this.entrySet()) {
      final Object key = entry.getKey();
      // Each entry adds its key hash XOR its value hash, so the sum does not depend on iteration
      // order.
      hash +=
          (key instanceof byte[] ? hashBytes((byte[]) key) : key.hashCode())
              ^ ((entry.getValue() instanceof byte[])
                  ? hashBytes((byte[]) entry.getValue())
                  : entry.getValue()
                      .hashCode());
    }
    return hash;
  }

  // Content hash of a byte array; 0 is mapped to 1.
  private static int hashBytes(final byte[] bytes) {
    int length = bytes.length;
    int h = length;
    for (int i = 0; i < length; i++) {
      // Starting from the length, {1, 2} gives 2, then 2*31+1 = 63, then 63*31+2 = 1955; bytes are
      // added as signed values.
      h = h * 31 + bytes[i];
    }
    if (h == 0) {
      h = 1;
    }
    return h;
  }

  @Override
  public Object put(final Object key, final Object value) {
    checkMutable();
    Objects.requireNonNull(key);
    Objects.requireNonNull(value);
    return super.put(key, value);
  }

  @Override
  public void putAll(final Map map) {
    checkMutable();
    // Every entry is checked before any is added, so a null key or value rejects the whole map and
    // leaves this one unchanged.
    for (Object key : map.keySet()) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(map.get(key));
    }
    super.putAll(map);
  }

  @Override
  public Object remove(final Object key) {
    // A frozen map throws here even when the key is absent.
    checkMutable();
    return super.remove(key);
  }
}
