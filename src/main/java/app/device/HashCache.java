/*
 * Keeps at most 256 entries, since LruCache counts each entry with size 1.
 */
package app.device;

/** hashString 的结果缓存。 */
public class HashCache extends LruCache<String, String> {
    public HashCache() {
        super(256);
    }
}
