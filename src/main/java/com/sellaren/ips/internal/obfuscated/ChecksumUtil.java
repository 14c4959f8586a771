package com.sellaren.ips.internal.obfuscated;

public class ChecksumUtil {
    /**
     * Calculate the CRC8 checksum of a datastream using the supplied polynomial.
     *
     * @param data the data over which to calculate the checksum
     * @param size the number of bytes over which to calculate the checksum. Must be in the
     * range of {@code data}, starting with the lowest indexed byte.
     * @param polynomial the CRC polynomial to use.
     * @return the CRC8 checksum of the input data.
     */
    public static byte crc8(byte[] data, int size, int polynomial) {
        // Starts from 0, shifts the most significant bit first, and applies no final XOR.
        int crc = 0;

        // size must not exceed data.length.
        for (int dp = 0; dp < size; dp++) {
            int byteVal = data[dp] ^ crc;

            for (int bit = 0; bit < 8; bit++) {
                if ((byteVal & 0x80) != 0) {
                    byteVal = (byteVal << 1) ^ polynomial;
                } else {
                    byteVal = byteVal << 1;
                }
            }

            // Only the low 8 bits are kept. The left shifts may set higher bits, but those never
            // affect the low byte, so the mask drops them.
            crc = byteVal & 0xFF;
        }

        return (byte)(crc & 0xFF);
    }
}
