/*
 * Checked exception whose delay is the same 3000 ms for every instance.
 */
package app.device;

/** 稍后重试下载。 */
public class RetryAfterException extends Exception {
    private static final int RETRY_DELAY_MS = 3000;

    /** 重试前等待的毫秒数 */
    public int getRetryDelay() {
        return RETRY_DELAY_MS;
    }
}
