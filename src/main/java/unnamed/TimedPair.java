/*
 * Plain mutable record of two objects, two ids, a timestamp and a duration.
 */
package unnamed;

public final class TimedPair {
    public Object first;
    public Object second;
    public long timestamp;
    public Object id, uid;
    public long durationUs;

    public TimedPair() {
    }
}
