/*
 * Input stream that first serves bytes from a prefilled buffer slice, from offset up to end, and
 * then reads straight from the wrapped source. When the slice is used up or the stream is closed,
 * the buffer is handed back to the pool once and the field is cleared. After that, every call
 * falls through to the source. While buffered bytes remain, mark and reset do nothing and
 * markSupported reports false.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.InputStream;

public final class PooledInputStream extends InputStream {
    private final BufferHolder pool;
    private final InputStream source;
    /**
     * Exclusive end index of the valid bytes in buffer.
     */
    private final int end;
    private byte[] buffer;
    /**
     * Next unread index in buffer; it moves toward end while buffer is set.
     */
    private int offset;

    public PooledInputStream(BufferHolder pool, InputStream source, byte[] buffer, int offset, int end) {
        super();
        this.pool = pool;
        this.source = source;
        this.buffer = buffer;
        this.offset = offset;
        this.end = end;
    }

    // Hands the buffered bytes back to the pool once they are consumed.
    private void releaseBuffer() {
        byte[] localBuffer = this.buffer;
        if (localBuffer != null) {
            this.buffer = null;
            if (this.pool != null) {
                this.pool.releaseBytes0(localBuffer);
            }
        }

    }

    public int available() throws IOException {
        // Reports only the buffered remainder while it lasts, without adding the source's count.
        return this.buffer != null ? this.end - this.offset : this.source.available();
    }

    public void close() throws IOException {
        this.releaseBuffer();
        this.source.close();
    }

    public void mark(int readLimit) {
        if (this.buffer == null) {
            this.source.mark(readLimit);
        }

    }

    public boolean markSupported() {
        return this.buffer == null && this.source.markSupported();
    }

    public int read() throws IOException {
        int result;
        if (this.buffer != null) {
            // Masking to 0-255 keeps a stored byte of -1 from being mistaken for end of stream.
            result = this.buffer[this.offset++] & 255;
            if (this.offset >= this.end) {
                this.releaseBuffer();
            }

            return result;
        } else {
            result = this.source.read();
            return result;
        }
    }

    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (this.buffer != null) {
            int remaining = this.end - this.offset;
            // A read never spans buffer and source: with 3 bytes left and len 10 it returns 3, and
            // the next call reads the source.
            if (len > remaining) {
                len = remaining;
            }

            System.arraycopy(this.buffer, this.offset, b, off, len);
            this.offset += len;
            if (this.offset >= this.end) {
                this.releaseBuffer();
            }

            return len;
        } else {
            return this.source.read(b, off, len);
        }
    }

    public void reset() throws IOException {
        if (this.buffer == null) {
            this.source.reset();
        }

    }

    public long skip(long n) throws IOException {
        long skipped = 0L;
        if (this.buffer != null) {
            long remaining = (long) (this.end - this.offset);
            // With 4 bytes buffered and n of 10, the else branch releases the buffer, counts 4 as
            // skipped and leaves 6 for the source. With n of 2, only offset moves and the source
            // is untouched.
            if (remaining > n) {
                this.offset = (int) ((long) this.offset + n);
                skipped += n;
                n = 0L;
            } else {
                this.releaseBuffer();
                remaining += skipped;
                skipped += remaining;
                n -= remaining;
            }
        }

        if (n > 0L) {
            skipped += this.source.skip(n);
        }

        return skipped;
    }
}
