/*
 * Caches Glide load paths keyed by the data, resource and transcode classes, storing a shared
 * sentinel when a path was found unavailable so that outcome is remembered too. get() builds a
 * lookup key, reads the map under its lock, then parks that key in an atomic slot for the next
 * lookup to reuse; put() always stores a freshly built key. Callers tell "not cached" (null from
 * get) from "cached as unavailable" (isEmptyPath).
 */
package app.config;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** A cache for mapping data, resource and transcoded classes to potentially available load paths. */
public class LoadPathCache {
  /**
   * Sentinel built from Object classes with one decode path that has no decoders; here it is only
   * stored by put and recognised by isEmptyPath through equals.
   */
  private static final LoadPath<?, ?, ?> EMPTY_PATH =
      new LoadPath(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);
  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

  @SuppressWarnings("unchecked")
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    LoadPath<Data, TResource, Transcode> result;
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    synchronized (cache) {
      result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
    }
    // The key returns to the slot only after the map read finishes, because obtainKey mutates
    // whatever key it hands out; stored entries never use this pooled key.
    keyRef.set(key);
    return result;
  }

  public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  @SuppressWarnings("unchecked")
  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> loadPath) {
    synchronized (cache) {
      // A null loadPath is stored as EMPTY_PATH, so get returns null only for class triples never
      // put.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          loadPath != null ? loadPath : EMPTY_PATH);
    }
  }

  private MultiClassKey obtainKey(
      Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // Reuse the pooled key if one is available.
    MultiClassKey key = keyRef.getAndSet(null);
    // getAndSet(null) gives the pooled key to one thread; a concurrent caller sees null and
    // allocates its own key.
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
