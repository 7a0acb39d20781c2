/*
 * Forwards every write to the wrapped stream unchanged while keeping a byte count and a CRC32 of
 * everything written.
 */
package app.device;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * 统计已写字节数与其 CRC32（写进尾部的 marker）。close 只做 flush：
 * 外层流关闭后还要在其后写尾部，底层流由持有者自己关闭。
 */
public class CountingOutputStream extends FilterOutputStream {
    private final CRC32 marker = new CRC32();
    private long count;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        marker.update(b);
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Overriding the array form forwards the block in one call instead of FilterOutputStream's
        // byte-by-byte loop. The CRC and count change only after the underlying write succeeds.
        out.write(b, off, len);
        marker.update(b, off, len);
        count += len;
    }

    public long getCount() {
        return count;
    }

    public long getMarker() {
        return marker.getValue();
    }

    /**
     * Flushes as close does, but swallows the IOException.
     */
    public void finish() {
        try {
            out.flush();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        out.flush();
    }
}
