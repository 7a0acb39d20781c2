/*
 * encode produces output without line breaks.
 */
package app.device;

import android.util.Base64;

/** Base64 编解码（无换行）。 */
public final class Base64Utils {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * DEFAULT flags accept input with or without line breaks.
     */
    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
