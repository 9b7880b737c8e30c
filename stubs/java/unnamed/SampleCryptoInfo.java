// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class SampleCryptoInfo {
    public byte[] iv;
    public byte[] key;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    public int mode;
    public int encryptedBlocks;
    public int clearBlocks;
    public android.media.MediaCodec.CryptoInfo frameworkCryptoInfo;
    public CryptoPatternHolder patternHolder;
}
