/*
 * Forwards to android.util.Base64.decode, which throws IllegalArgumentException on malformed
 * input.
 */
package app.device;

import android.util.Base64;

/** Base64 字符串解码，flags 同 android.util.Base64。 */
public final class Base64Decoder {
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
