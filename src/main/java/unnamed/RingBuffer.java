package unnamed;

/** A ring buffer of values with timestamps. */
public final class RingBuffer {

  public Object[] values;
  public long[] timestamps;

  public int size;
  public int head;

  public RingBuffer() {
    timestamps = new long[10];
    values = new Object[10];
  }

  /** Removes the oldest value from the ring buffer and returns it. */
  public Object pop() {
    Checks.checkState(size > 0);
    Object value = values[head];
    // Clears the slot so the buffer no longer holds the popped value. head wraps at values.length,
    // which is 10.
    values[head] = null;
    head = (head + 1) % values.length;
    size--;
    return value;
  }
}
