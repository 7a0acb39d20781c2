/*
 * Size-bounded cache over an access-ordered LinkedHashMap. Each get or put moves the entry to the
 * tail, and trimToSize evicts from the head, the least recently used entry, until the summed size
 * fits maxSize. Size is the sum of sizeOf over all entries, 1 each by default, so maxSize is then
 * an entry count. Subclasses may override create to fill misses, sizeOf to weight entries and
 * entryRemoved to observe evictions and replacements. The hit, miss, put, create and eviction
 * counters feed toString.
 */
package app.device;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.StringDecoder;

public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;
    private int size;
    private int maxSize;
    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.maxSize = maxSize;
        // true selects access order; insertion order would make eviction first-in-first-out
        // instead of least recently used.
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    public final V get(K key) {
        synchronized (this) {
            if (key == null) {
                throw new NullPointerException(StringDecoder.decode(""));
            }
            V value;
            synchronized (this) {
                value = map.get(key);
                if (value != null) {
                    hitCount++;
                    return value;
                }
                missCount++;
            }

            // Runs with this cache locked. Because the default create returns null, a miss only
            // counts and returns null.
            value = create(key);
            if (value == null) return null;

            Object previous;
            synchronized (this) {
                createCount++;
                previous = map.put(key, value);
                // If a value is already stored under the key, it is restored and returned, and the
                // newly created value is reported to entryRemoved as discarded.
                if (previous != null) {
                    map.put(key, (V)previous);
                } else {
                    size += safeSizeOf(key, value);
                }
            }

            if (previous != null) {
                entryRemoved(false, key, value, (V)previous);
                return (V)previous;
            } else {
                trimToSize(maxSize);
                return value;
            }
        }
    }

    public final V put(K key, V value) {
        Object previous;
        synchronized (this) {
            if (key == null || value == null) {
                throw new NullPointerException(StringDecoder.decode(""));
            }

            synchronized (this) {
                putCount++;
                // Size is added before the map put and the replaced value's size subtracted after
                // it, so a replacement nets out. Example: maxSize 2 holding A then B, neither read
                // since; putting C makes size 3, and trimToSize evicts A to get back to 2.
                size += safeSizeOf(key, value);
                previous = map.put(key, value);
                if (previous != null) {
                    size -= safeSizeOf(key, (V)previous);
                }
            }

            if (previous != null) {
                entryRemoved(false, key, (V)previous, value);
            }
            trimToSize(maxSize);
        }
        return (V)previous;
    }

    public final V remove(K key) {
        Object previous;
        synchronized (this) {
            if (key == null) {
                throw new NullPointerException(StringDecoder.decode(""));
            }

            synchronized (this) {
                previous = map.remove(key);
                if (previous != null) {
                    size -= safeSizeOf(key, (V)previous);
                }
            }

            if (previous != null) {
                entryRemoved(false, key, (V)previous, null);
            }
        }
        return (V)previous;
    }

    public final synchronized void evictAll() {
        // size can never drop to -1, so the loop runs until the map is empty.
        trimToSize(-1);
    }

    public void trimToSize(int maxSize) {
        synchronized (this) {
            while (true) {
                K key;
                V value;
                synchronized (this) {
                    // A negative size, or a non-zero size with no entries, means size no longer
                    // matches the entries, as when sizeOf returns different values for the same
                    // entry over time.
                    if (size < 0 || (map.isEmpty() && size != 0)) {
                        throw new IllegalStateException(getClass().getName()
                                + StringDecoder.decode(""));
                    }

                    if (size <= maxSize || map.isEmpty()) {
                        return;
                    }

                    Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                    key = toEvict.getKey();
                    value = toEvict.getValue();
                    map.remove(key);
                    size -= safeSizeOf(key, value);
                    evictionCount++;
                }

                entryRemoved(true, key, value, null);
            }
        }
    }

    public synchronized V create(K key) {
        return null;
    }

    private synchronized int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException(StringDecoder.decode("") +
                    key + StringDecoder.decode("") + value);
        }

        return result;
    }

    /**
     * Must return the same value for an entry for as long as it is cached, since removal subtracts
     * a fresh sizeOf call.
     */
    public synchronized int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * evicted is true only when called from trimToSize; on replace and remove it is false, and
     * newValue is the replacement or null.
     */
    public synchronized void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    public final synchronized int getSize() {
        return size;
    }

    public final synchronized int getMaxSize() {
        return maxSize;
    }

    public final synchronized int getHitCount() {
        return hitCount;
    }

    public final synchronized int getMissCount() {
        return missCount;
    }

    public final synchronized int getCreateCount() {
        return createCount;
    }

    public final synchronized int getPutCount() {
        return putCount;
    }

    public final synchronized int getEvictionCount() {
        return evictionCount;
    }

    /**
     * Copies the entries in current order, least recently used first, without changing the cache's
     * own order.
     */
    public final synchronized Map<K, V> snapshot() {
        return new LinkedHashMap<>(map);
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer percentage: for example, 3 hits and 1 miss give 75.
        int hitPercent = accesses != 0 ? 100 * hitCount / accesses : 0;
        return String.format(StringDecoder.decode(""),
                maxSize, hitCount, missCount, hitPercent);
    }
}
