package com.sellaren.ips.internal.obfuscated;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES on whole 16-byte blocks (ECB, no padding) with the given key, in the given direction. */
public final class AesDecrypter {
    public enum CipherMode {
        ENCRYPT(Cipher.ENCRYPT_MODE),
        DECRYPT(Cipher.DECRYPT_MODE);

        private final int opmode;

        CipherMode(int opmode) {
            this.opmode = opmode;
        }
    }

    private final Cipher cipher;

    /** An empty or otherwise invalid key is rejected here. */
    public AesDecrypter(EncodedKey key, CipherMode mode) throws GeneralSecurityException {
        cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode.opmode, new SecretKeySpec(key.getBytes(), "AES"));
    }

    /** The data (a multiple of 16 bytes) encrypted or decrypted. */
    public byte[] process(byte[] data) {
        return cipher.update(data);
    }
}
