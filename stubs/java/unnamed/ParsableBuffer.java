// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class ParsableBuffer {
    public byte[] data;

    public ParsableBuffer(int limit) {}

    public void reset(int limit) {}

    public int readUnsignedShort() { return 0; }

    public int readInt() { return 0; }

    public void setPosition(int position) {}
}
