/*
 * Checked exception for encoding failures, with an optional cause kept for chained stack traces.
 */
package app.device;

/** 编码失败。 */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
