// Stand-in for a Tink crypto type (shaded in Google Play services) (not served); declares only the members the bundled pieces call.
package unnamed;

import java.security.GeneralSecurityException;

public interface AuthenticatedCipher {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;
    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
