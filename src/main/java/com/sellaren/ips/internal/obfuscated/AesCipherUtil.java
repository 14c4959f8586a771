package com.sellaren.ips.internal.obfuscated;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class AesCipherUtil {
    private AesCipherUtil() {
    }

    /**
     * Encrypts up to 16 bytes in place: the data, zero-filled to one AES block, is encrypted and
     * its first data.length bytes replace the data. An invalid key throws IllegalArgumentException.
     */
    public static void encrypt(EncodedKey key, byte[] data) {
        byte[] block;
        try {
            block = new AesDecrypter(key, AesDecrypter.CipherMode.ENCRYPT).process(Arrays.copyOf(data, 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Invalid AES key", e);
        }
        System.arraycopy(block, 0, data, 0, data.length);
    }
}
