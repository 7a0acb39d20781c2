/*
 * Checked exception for decoding failures, with an optional cause kept for chained stack traces.
 */
package app.device;

/** 解码失败。 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
