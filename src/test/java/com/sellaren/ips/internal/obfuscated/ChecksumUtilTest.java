/*
 * Checks ChecksumUtil.crc8 with polynomial 0x107 on the nine ASCII digits "123456789", whose
 * expected result is 0xF4.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CRC8 that beacon message decryption checks its 16th byte against. */
@RunWith(RobolectricTestRunner.class)
public class ChecksumUtilTest {

    @Test
    public void crc8WithPolynomial0x107GivesTheStandardCheckValue() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals((byte) 0xF4, ChecksumUtil.crc8(data, data.length, 0x0107));
    }
}
