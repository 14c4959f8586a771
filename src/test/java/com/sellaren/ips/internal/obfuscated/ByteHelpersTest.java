/*
 * Checks the byte helpers beacon decoding depends on: big-endian reading and writing, hex
 * conversion, and decryption of a key-id-prefixed AES block checked by CRC8. The last test
 * encrypts a known block with the JDK cipher and expects SellarenMessageDecrypter to recover it,
 * and to fail on a changed byte or an unknown key id.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte rules beacon parsing and map checks rest on: big-endian numbers, hex text, keyed AES blocks. */
@RunWith(RobolectricTestRunner.class)
public class ByteHelpersTest {

    @Test
    public void numbersAreBigEndian() {
        // The key id is read from the first two bytes big-endian: 1 * 256 + 2 = 258.
        assertEquals(Integer.valueOf(258), new SellarenMessageDecrypter(Map.of()).getKeyId(new byte[] {1, 2, 0, 0}));
        assertEquals(0xFFFEL, Base64Util.toLongBE(new byte[] {(byte) 0xFF, (byte) 0xFE}));
        // The low bytes are kept when byteSize is smaller than the value.
        assertArrayEquals(new byte[] {0x01, 0x02}, Base64Util.toBytes(0x030102, 2));
    }

    @Test
    public void hexIsUpperCaseUnlessAskedAndMustComeInPairs() throws Exception {
        assertEquals("0AFF", HexExtensionsKt.toHexString(new byte[] {0x0A, (byte) 0xFF}));
        // Parsing accepts mixed case; an odd-length string such as "abc" throws.
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, HexExtensionsKt.convertHexToByteArray("0aFf"));
        assertThrows(IllegalArgumentException.class, () -> HexExtensionsKt.convertHexToByteArray("abc"));
    }

    @Test
    public void beaconMessageDecryptsWithItsKeyAndChecksum() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // Fifteen payload bytes 0, 7, 14, …, 98, then the CRC8 of those fifteen as the sixteenth
        // byte.
        byte[] plain = new byte[16];
        for (int i = 0; i < 15; i++) {
            plain[i] = (byte) (i * 7);
        }
        plain[15] = ChecksumUtil.crc8(plain, 15, 0x0107);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Message layout: two-byte key id {0, 5}, which reads as 5, followed by one 16-byte cipher
        // block, 18 bytes in all.
        byte[] message = Base64Util.concat(new byte[] {0, 5}, cipher.doFinal(plain));
        SellarenMessageDecrypter decrypter = new SellarenMessageDecrypter(Map.of(5, new EncodedKey(key)));

        // Only the first 13 plaintext bytes come back.
        assertArrayEquals(Arrays.copyOf(plain, 13), decrypter.decrypt(message));
        // Index 17 is the last cipher byte (2 + 15); flipping one bit makes the decrypted checksum
        // fail.
        message[17] ^= 1;
        assertThrows(BuildException.class, () -> decrypter.decrypt(message));
        // The message names key id 5, but this decrypter holds only key 6.
        assertThrows(BuildException.class, () -> new SellarenMessageDecrypter(Map.of(6, new EncodedKey(key))).decrypt(message));
    }
}
