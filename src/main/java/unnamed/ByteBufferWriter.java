/*
 * Wraps a ByteBuffer for BaseWriter. reset() zeroes the written count and clears any buffer that
 * is present. Capacity requests are refused with an exception that reports the current size.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferWriter extends BaseWriter {

    public ByteBuffer buffer;
    public long position;

    public final WriterState state = new WriterState();

    public final void reset() {
        this.written = 0;

        // A null buffer is allowed here; only the counter is reset then.
        if(this.buffer != null) {
            ((Buffer) this.buffer).clear();
        }
    }

    // always fails: this buffer is never grown
    public final void ensureCapacity(int capacity) {
        // Reports 0 when no buffer has been set.
        int size = this.buffer == null? 0: this.buffer.capacity();
        throw new IllegalStateException("Buffer too small (" + size + " < " + capacity + ")");
    }
}
