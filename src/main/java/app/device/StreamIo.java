/*
 * Static helpers that read and write primitive values on plain streams. Each read method consumes
 * exactly the bytes its matching writer produced, so readers must call them in the writer's order.
 */
package app.device;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** 信封/归档格式的二进制读写：int 为大端 4 字节，字节串带 int 长度前缀，标记串按字符逐字节写。 */
public final class StreamIo {

    /**
     * A single read() may return fewer bytes than asked, so this loops until length bytes arrive;
     * a stream that ends first throws EOFException rather than returning a short array.
     */
    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buf = new byte[length];
        int off = 0;
        while (off < length) {
            int n = in.read(buf, off, length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return buf;
    }

    public static int readInt(InputStream in) throws IOException {
        return ByteUtil.toInt(readFully(in, 4));
    }

    public static String readString(InputStream in, int length) throws IOException {
        return new String(readFully(in, length), StandardCharsets.ISO_8859_1);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        // The length prefix comes first; a negative prefix makes the array allocation throw
        // NegativeArraySizeException.
        return readFully(in, readInt(in));
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        // Any non-zero byte counts as true, though writeBoolean only writes 0 or 1.
        return readFully(in, 1)[0] != 0;
    }

    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write(ByteUtil.fromInt(value));
    }

    public static void writeString(OutputStream out, String text) throws IOException {
        // No length prefix is written, so the reader must already know the length to pass to
        // readString. Chars above U+00FF become '?'.
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static void writeBytes(OutputStream out, byte[] data) throws IOException {
        writeInt(out, data.length);
        out.write(data);
    }

    public static void writeBoolean(OutputStream out, boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    public static void writeText(DataOutputStream out, CharSequence text) throws IOException {
        // UTF-8 with no length prefix, unlike writeString, which writes one byte per char.
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
