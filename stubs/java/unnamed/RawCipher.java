// Stand-in for a Tink crypto type (shaded in Google Play services) (not served); declares only the members the bundled pieces call.
package unnamed;

public interface RawCipher {
    byte[] encrypt(byte[] plaintext);
    byte[] decrypt(byte[] ciphertext);
}
