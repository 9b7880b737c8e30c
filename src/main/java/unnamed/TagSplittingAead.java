/*
 * An encrypt-then-MAC authenticated cipher. Encryption runs the raw cipher, computes a MAC over
 * the associated data, ciphertext and an 8-byte bit length of the associated data, and appends the
 * tag. Decryption splits off the last tagSize bytes and checks them against the same layout before
 * decrypting. Null associated data is treated as empty in both directions.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class TagSplittingAead implements AuthenticatedCipher {
    public final RawCipher cipher;

    public final MacAlgorithm mac;

    public final int tagSize;

    public TagSplittingAead(RawCipher cipher, MacAlgorithm mac, int tagSizeInBytes) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagSize = tagSizeInBytes;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] payload = this.cipher.encrypt(plaintext);
        if (associatedData == null) {
            associatedData = new byte[0];
        }

        // ByteBuffer writes big-endian, so 5 bytes of associated data give a bit length of 40,
        // stored as 00 00 00 00 00 00 00 28.
        byte[] lengthBytes = Arrays.copyOf(ByteBuffer.allocate(8).putLong(associatedData.length * 8L).array(), 8);
        return ParcelWriter.concat(payload, this.mac.compute(ParcelWriter.concat(associatedData, payload, lengthBytes)));
    }

    @Override
    public final byte[] decrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException {
        int length = input.length;
        int tagSize = this.tagSize;
        // Inputs shorter than the tag are rejected. An input exactly tagSize long gives an empty
        // payload.
        if (length >= tagSize) {
            byte[] payload = Arrays.copyOfRange(input, 0, length - tagSize);
            byte[] tag = Arrays.copyOfRange(input, input.length - this.tagSize, input.length);
            if (associatedData == null) {
                associatedData = new byte[0];
            }

            byte[] lengthBytes = Arrays.copyOf(ByteBuffer.allocate(8).putLong(associatedData.length * 8L).array(), 8);
            // The tag is checked before the cipher sees the payload, over the same associatedData,
            // payload and length layout that encrypt used.
            this.mac.verify(tag, ParcelWriter.concat(associatedData, payload, lengthBytes));
            return this.cipher.decrypt(payload);
        } else {
            throw new GeneralSecurityException("ciphertext too short");
        }
    }
}
