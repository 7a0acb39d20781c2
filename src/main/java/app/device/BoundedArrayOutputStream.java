/*
 * Buffers bytes up to a fixed capacity and, on writeBack, copies them into the given array at the
 * constructor's offset. Each write is all-or-nothing: one that would exceed capacity throws before
 * any byte is taken.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 写入调用方数组中 [offset, offset+capacity) 这一段；writeBack 时拷回。 */
public class BoundedArrayOutputStream extends ByteArrayOutputStream {
    private final int offset;
    private final int capacity;

    public BoundedArrayOutputStream(byte[] target, int offset, int capacity) {
        super(capacity);
        this.offset = offset;
        this.capacity = capacity;
    }

    @Override
    public synchronized void write(int b) {
        if (count + 1 > capacity) {
            throw new IndexOutOfBoundsException();
        }
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        // Example: with capacity 8 and 6 bytes held, a 3-byte write gives 9 > 8 and throws,
        // leaving count at 6.
        if (count + len > capacity) {
            throw new IndexOutOfBoundsException();
        }
        super.write(b, off, len);
    }

    public int getLength() {
        return count;
    }

    public void writeBack(byte[] target) {
        System.arraycopy(buf, 0, target, offset, count);
    }
}
