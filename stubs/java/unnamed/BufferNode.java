// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class BufferNode {
    public long startPosition;
    public long endPosition;
    public MemoryChunk chunk;
    public BufferNode next;

    public BufferNode(long startPosition) {}
}
