/*
 * Converts between an int and four big-endian bytes, e.g. 0x01020304 and {1, 2, 3, 4}.
 */
package app.device;

/** int 与 4 字节（大端）互转。 */
public final class ByteUtil {
    public static byte[] fromInt(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int toInt(byte[] bytes) {
        // Masking with 0xFF keeps negative bytes from sign-extending into the higher bits.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
