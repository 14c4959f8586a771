/*
 * Holds a byte array as given. getBytes returns that same array, not a copy.
 */
package com.sellaren.ips.internal.obfuscated;

/** A fixed run of bytes. */
public final class ByteSequence {
    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
