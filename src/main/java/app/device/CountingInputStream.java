/*
 * Tracks how many bytes have passed through reads and their running CRC32, so a reader such as
 * CipherDecryptor can check what it consumed against stored values.
 */
package app.device;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** 统计已读字节数与其 CRC32，与 CountingOutputStream 的 getMarker 对应。 */
public class CountingInputStream extends FilterInputStream {
    private final CRC32 checksum = new CRC32();
    private long count;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            checksum.update(b);
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // End of stream (-1) and zero-length reads change neither the count nor the CRC.
        // FilterInputStream routes read(byte[]) through this method, so those reads are counted
        // too.
        if (n > 0) {
            checksum.update(b, off, n);
            count += n;
        }
        return n;
    }

    public long getCount() {
        return count;
    }

    public long getChecksum() {
        return checksum.getValue();
    }
}
