/*
 * Wraps another InputStream, recording an IOException from read or skip in a field instead of
 * throwing it, and keeps released wrappers in a static pool for reuse. obtain() takes a pooled
 * instance or creates one and sets its wrapped stream; release() clears the wrapped stream and
 * stored exception and returns the instance to the pool, after which it must not be used until
 * obtained again. Callers check getException() after reading, since a failed read returns -1 just
 * as end of stream does.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

@Deprecated
public class RecyclingInputStream extends InputStream {
  /**
   * Every pool access synchronizes on the queue itself.
   */
  private static final Queue<RecyclingInputStream> POOL = Util.createQueue(0);
  private InputStream wrapped;
  /**
   * Holds only the latest failure; a later successful read does not clear it, only release() does.
   */
  private IOException exception;

  public static void clearPool() {
    synchronized (POOL) {
      while (!POOL.isEmpty()) {
        POOL.remove();
      }
    }
  }

  @NonNull
  public static RecyclingInputStream obtain(@NonNull InputStream wrapped) {
    RecyclingInputStream result;
    synchronized (POOL) {
      result = POOL.poll();
    }
    if (result == null) {
      result = new RecyclingInputStream();
    }
    result.setWrapped(wrapped);
    return result;
  }

  @Override
  public int available() throws IOException {
    // available, close and reset let IOException propagate, unlike the read and skip methods.
    return wrapped.available();
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  @Nullable
  public IOException getException() {
    return exception;
  }

  public void release() {
    // Drops the reference to the wrapped stream without closing it, so closing stays with the
    // caller.
    exception = null;
    wrapped = null;

    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  public void setWrapped(@NonNull InputStream wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public void mark(int readLimit) {
    wrapped.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public int read(byte[] buffer) {
    int result = -1;
    try {
      result = wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) {
    long result = 0;
    try {
      // A failed skip reports 0 bytes skipped and keeps the exception.
      result = wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int result = -1;
    try {
      result = wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read() {
    int result = -1;
    try {
      result = wrapped.read();
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }
}
