/*
 * Single abstract method, so callers can pass a lambda.
 */
package app.device;

/** 写入进度回调。 */
public interface ProgressListener {
    void onProgress(long bytes);
}
