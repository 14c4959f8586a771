/*
 * Lends out buffers from a Jackson BufferRecycler and tracks them in one slot per buffer kind and
 * pool index. A get or alloc method takes an array from the pool and records it in its slot. The
 * matching release method checks the returned array against that slot, clears the slot and gives
 * the array back to the pool. A slot holds only one buffer at a time, so a second get or alloc on
 * the same slot fails until that slot has been released. The payload, owned flag and encoding are
 * only stored and handed back.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.util.BufferRecycler;
import com.fasterxml.jackson.core.util.TextBuffer;

public class BufferHolder {
    /**
     * Pool shared by every slot; the index passed to it (0, 1 or 3) selects which of its buffer
     * kinds is borrowed or returned.
     */
    protected final BufferRecycler pool;
    protected final Object payload;
    protected final boolean owned;
    protected JsonEncoding encoding;
    /**
     * Each slot holds the array currently lent out for its index and is null while free; the
     * release methods compare returned arrays against it.
     */
    protected byte[] bytes0;
    protected byte[] bytes1;
    protected byte[] bytes3;
    protected char[] chars0;
    protected char[] chars1;
    protected char[] chars3;

    public BufferHolder(BufferRecycler pool, Object payload, boolean owned) {
        this.pool = pool;
        this.payload = payload;
        this.owned = owned;
    }

    private IllegalArgumentException newUndersizedException() {
        return new IllegalArgumentException("Trying to release buffer smaller than original");
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setEncoding(JsonEncoding encoding) {
        this.encoding = encoding;
    }

    /**
     * Guard for every get and alloc method: a non-null slot means its buffer was handed out and
     * has not been released yet.
     */
    protected final void ensureNotAllocated(Object ob) {
        if (ob != null) {
            throw new IllegalStateException("Trying to call same allocXxx() method second time");
        }
    }

    /**
     * The capacity check runs before the slot is cleared so that it still sees the original array;
     * a null argument is ignored and leaves the slot set.
     */
    public void releaseBytes0(byte[] buffer) {
        if (buffer != null) {
            checkCapacity(buffer, this.bytes0);
            this.bytes0 = null;
            this.pool.releaseByteBuffer(0, buffer);
        }

    }

    /**
     * Accepts the very same array or any array at least as long, such as a grown replacement. For
     * example, with 4000 bytes lent out, returning a different 2000-byte array throws, while an
     * 8000-byte one is accepted.
     */
    protected final void checkCapacity(byte[] buffer, byte[] origBuffer) {
        if (buffer != origBuffer && buffer.length < origBuffer.length) {
            throw newUndersizedException();
        }
    }

    public void releaseChars0(char[] buffer) {
        if (buffer != null) {
            checkCapacity(buffer, this.chars0);
            this.chars0 = null;
            this.pool.releaseCharBuffer(0, buffer);
        }

    }

    protected final void checkCapacity(char[] buffer, char[] origBuffer) {
        if (buffer != origBuffer && buffer.length < origBuffer.length) {
            throw newUndersizedException();
        }
    }

    /**
     * Unlike getChars0, this asks the pool for an array of at least minSize chars rather than the
     * pool's default size for index 0.
     */
    public char[] allocChars0(int minSize) {
        this.ensureNotAllocated(this.chars0);
        return this.chars0 = this.pool.allocCharBuffer(0, minSize);
    }

    public byte[] getBytes0() {
        this.ensureNotAllocated(this.bytes0);
        return this.bytes0 = this.pool.allocByteBuffer(0);
    }

    public JsonEncoding getEncoding() {
        return this.encoding;
    }

    public char[] getChars0() {
        this.ensureNotAllocated(this.chars0);
        return this.chars0 = this.pool.allocCharBuffer(0);
    }

    public char[] getChars1() {
        this.ensureNotAllocated(this.chars1);
        return this.chars1 = this.pool.allocCharBuffer(1);
    }

    public byte[] getBytes1() {
        this.ensureNotAllocated(this.bytes1);
        return this.bytes1 = this.pool.allocByteBuffer(1);
    }

    public byte[] getBytes3() {
        this.ensureNotAllocated(this.bytes3);
        return this.bytes3 = this.pool.allocByteBuffer(3);
    }

    public void releaseBytes1(byte[] buffer) {
        if (buffer != null) {
            this.checkCapacity(buffer, this.bytes1);
            this.bytes1 = null;
            this.pool.releaseByteBuffer(1, buffer);
        }

    }

    public void releaseChars1(char[] buffer) {
        if (buffer != null) {
            this.checkCapacity(buffer, this.chars1);
            this.chars1 = null;
            this.pool.releaseCharBuffer(1, buffer);
        }

    }

    public char[] allocChars3(int minSize) {
        this.ensureNotAllocated(this.chars3);
        return this.chars3 = this.pool.allocCharBuffer(3, minSize);
    }

    public void releaseBytes3(byte[] buffer) {
        if (buffer != null) {
            this.checkCapacity(buffer, this.bytes3);
            this.bytes3 = null;
            this.pool.releaseByteBuffer(3, buffer);
        }

    }

    public void releaseChars3(char[] buffer) {
        if (buffer != null) {
            this.checkCapacity(buffer, this.chars3);
            this.chars3 = null;
            this.pool.releaseCharBuffer(3, buffer);
        }

    }

    public boolean isOwned() {
        return this.owned;
    }

    /**
     * The TextBuffer draws on the same pool, but nothing it borrows is recorded in these slots.
     */
    public TextBuffer createBuffer() {
        return new TextBuffer(this.pool);
    }
}
