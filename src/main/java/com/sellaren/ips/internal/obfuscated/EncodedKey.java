/*
 * Wraps key bytes: the constructor stores the array and getBytes returns that same array,
 * uncopied.
 */
package com.sellaren.ips.internal.obfuscated;

/** AES key material. */
public final class EncodedKey {
    private final byte[] bytes;

    public EncodedKey(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
