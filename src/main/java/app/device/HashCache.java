package app.device;

/** hashString 的结果缓存。 */
public class HashCache extends LruCache3<String, String> {
    public HashCache() {
        super(256);
    }
}
