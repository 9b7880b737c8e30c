// Stand-in for a Tink crypto type (shaded in Google Play services) (not served); declares only the members the bundled pieces call.
package unnamed;

public interface MacAlgorithm {
    byte[] compute(byte[] data);
    void verify(byte[] mac, byte[] data);
}
