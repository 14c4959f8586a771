package com.sellaren.ips.internal.obfuscated;

/** The cipher of legacy API keys: each byte XORed with the key, the key repeated as needed. */
public final class LegacyCipher {
    private LegacyCipher() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
