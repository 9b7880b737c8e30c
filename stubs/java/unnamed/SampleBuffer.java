// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class SampleBuffer {
    public long timeUs;
    public SampleCryptoInfo cryptoInfo;
    public java.nio.ByteBuffer data;
    public java.nio.ByteBuffer supplementalData;

    public boolean hasFlag(int flag) { return false; }

    public void ensureCapacity(int length) {}
}
