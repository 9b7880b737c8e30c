/*
 * Groups an allocator, a clock and a data buffer with a target buffer size that starts at 1048576
 * bytes, which is 1 MiB.
 */
package unnamed;

public final class BufferConfig {
    public final BufferAllocator allocator;
    public final DataBuffer buffer = new DataBuffer();
    public final TimeSource clock;
    public int targetBufferBytes;

    public BufferConfig(BufferAllocator allocator, TimeSource clock) {
        this.allocator = allocator;
        this.clock = clock;
        this.targetBufferBytes = 1048576;
    }
}
