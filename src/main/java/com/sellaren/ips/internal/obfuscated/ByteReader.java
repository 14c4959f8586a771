/*
 * Declares reading an int at a byte-array offset, plus a name and char and byte accessors.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ByteReader {
    int readInt(byte[] data, int offset);

    String getName();

    char[] getChars();

    byte[] getFirstBytes();

    byte[] getBytes();
}
