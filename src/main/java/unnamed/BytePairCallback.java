/*
 * Callback that receives two byte arrays together as one result.
 */
package unnamed;

public interface BytePairCallback {
    void onResult(byte[] key1, byte[] key2);
}
