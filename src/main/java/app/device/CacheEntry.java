/*
 * Holds a decrypted value; the constructor keeps the caller's array itself, not a copy.
 */
package app.device;

/** SecureCache 中一个 key 的解密后的值。 */
public class CacheEntry {
    public final byte[] value;

    public CacheEntry(byte[] value) {
        this.value = value;
    }
}
