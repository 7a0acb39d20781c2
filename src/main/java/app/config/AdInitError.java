/*
 * Immutable code and message describing why AdSdk initialization failed.
 */
package app.config;

/** AdSdk 初始化失败的原因 */
public class AdInitError {
    public final int code;
    public final String message;

    public AdInitError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
