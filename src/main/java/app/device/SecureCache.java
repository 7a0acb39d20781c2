/*
 * Opens encrypted caches by name and keeps one live instance per cache file name in a shared weak
 * map, so repeated opens with the same name and key return the same object. openWithMode checks
 * its arguments and resolves the file under the app's database directory. It then either reuses a
 * valid cached instance or builds a new FileCache.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import app.config.StringDecoder;

public abstract class SecureCache {
    // Encrypted key-value cache storage

    public static final String SUFFIX = StringDecoder.decode("");
    public static final Map<String, SecureCache> instances = new WeakHashMap<>();

    public static final int MODE_CREATE_IF_MISSING = 0;
    public static final int MODE_OPEN_EXISTING = 1;
    public static final int MODE_RESET = 2;
    public static final int OPEN_DEFAULT = MODE_CREATE_IF_MISSING;

    public static SecureCache open(Context context, String name, char[] key) {
        return openWithMode(context, name, key, MODE_CREATE_IF_MISSING);
    }

    /**
     * Returns null for a missing context, an empty name, or a null or empty key. It also returns
     * null for MODE_OPEN_EXISTING when no regular file exists. Only the create-if-missing and
     * open-existing modes are accepted; any other mode throws.
     */
    public static SecureCache openWithMode(Context context, String name, char[] key, int mode) {
        if (context == null || TextUtils.isEmpty(name) || key == null || key.length == 0) {
            return null;
        }
        if (mode != MODE_CREATE_IF_MISSING && mode != MODE_OPEN_EXISTING) {
            throw new RuntimeException(StringDecoder.decode("") + mode);
        }

        String cacheName = name + SUFFIX;
        File cacheFile = context.getDatabasePath(cacheName);
        if (mode == MODE_OPEN_EXISTING &&
                (!cacheFile.exists() || !cacheFile.isFile())) {
            return null;
        }

        // Lookup and insert happen under the map's lock, so two callers cannot create separate
        // instances for one name.
        synchronized (instances) {
            SecureCache cache = instances.get(name + SUFFIX);
            if (cache == null || !cache.isValid()) {
                cache = new FileCache(context, cacheName, key, mode);
                instances.put(cacheName, cache);
            } else {
                if (cache instanceof FileCache) {
                    FileCache fileCache = (FileCache) cache;
                    // A reused FileCache must match the caller's key; otherwise opening throws
                    // instead of handing out a cache bound to a different key.
                    if (!fileCache.matchesKey(key)) {
                        throw new RuntimeException(StringDecoder.decode(""));
                    }
                }
            }
            return cache;
        }
    }

    public abstract boolean isValid();

    public abstract CacheEntry get(String key);

    public abstract void commit();

    public abstract void destroy();

    public abstract void close();
}
