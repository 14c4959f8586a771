package com.sellaren.ips.internal.obfuscated;

public class Base64Util {

    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Extracts a fixed-point value from big endian bytes
     *
     * @param intPart int part bit count
     * @param frPart fraction part bit count
     * @param src array of bytes
     */
    public static double unpackBits(int intPart, int frPart, byte[] src) {
        // At most 8 bytes are accepted; they are read big-endian into a long first.
        return unpackBits(intPart, frPart, toLongBE(src));
    }
    /**
     * Converts bytes from beginning of long from big endian
     *
     * @return long
     */
    public static long toLongBE(final byte[] val) {

        // More than 8 bytes throws. An empty array returns 0.
        if (val.length > 8) {
            throw new IllegalArgumentException("Byte value exceeds length of long!");
        }

        int l = val.length;
        long result = 0;
        long m = 1;

        for (int i = 0; i < l; i++) {
            // convert to unsigned, left to right
            long b = val[l - i - 1] & 0xff;
            // Example: {0x01, 0x02} gives 0x02*1 + 0x01*256 = 258.
            result += b * m;
            m = m << 8;
        }

        return result;
    }

    /**
     * Extracts a fixed-point value from the given bits
     *
     * @param intPart int part bit count
     * @param frPart fraction part bit count
     * @param src bits
     */
    public static double unpackBits(int intPart, int frPart, final long src) {
        // Example: intPart=4, frPart=4, src=0x38 gives integer part 3 plus fraction 8/16, so 3.5.
        return ((long)src >> frPart & (int)(Math.pow(2, intPart) - 1))
                + ((long)src & (int)(Math.pow(2, frPart) - 1)) / Math.pow(2, frPart);
    }

    /** encode base64 */
    public static String encodeBase64(byte[] src) {
        return Base64Variants.getMimeNoLinefeeds().encode(src);
    }

    /** decode base64 */
    public static byte[] decode(String src) {
        return java.util.Base64.getDecoder().decode(src);
    }

    /** length of encoded base64 than size of data */
    public static int encodedLength(int size) {
        // Four output characters per three input bytes, rounded up. Size 4 gives 8, and size 0
        // gives 0.
        return (size + 2) / 3 * 4;
    }

    /**
     * Converts bytes from beginning of int from little endian
     *
     * @return int
     */
    public static int toIntLE(byte[] val) {
        if (val.length > 4) {
            throw new IllegalArgumentException("Byte value exceeds length of int!");
        }

        // At most 4 bytes, so the cast keeps every bit. A high top bit makes the result negative:
        // {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
        return (int) toLongLE(val);
    }

    /**
     * Converts bytes from beginning of long from little endian
     *
     * @return long
     */
    public static long toLongLE(final byte[] val) {
        if (val.length > 8) {
            throw new IllegalArgumentException("Byte value exceeds length of long!");
        }
        int l = val.length;
        long result = 0;
        long m = 1;
        for (int i = 0; i < l; i++) {
            // convert to unsigned, left to right
            long b = unsignedByte(val[i]);
            // Example: {0x01, 0x02} gives 1 + 2*256 = 513.
            result += b * m;
            m = m << 8;
        }
        return result;
    }

    /**
     * Converts bytes from beginning of int from big endian
     *
     * @return int
     */
    public static int toIntBE(byte[] val) {
        if (val.length > 4) {
            throw new IllegalArgumentException("Byte value exceeds length of int!");
        }

        return (int) toLongBE(val);
    }

    public static byte[] toBytes(final long val, int byteSize) {
        byte[] result = new byte[byteSize];
        for (int i = 0; i < byteSize; i++) {
            // The lowest byte goes last (big-endian). Example: val=258 with byteSize=2 gives
            // {0x01, 0x02}. A smaller byteSize drops the high bytes.
            result[byteSize-i-1] = (byte) ((val >> i*8) & 0xFF);
        }
        return result;
    }

    public static byte[] fromHex (String hex) {

        // Odd length is rejected first. An empty string passes and yields an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Input string must contain an even number of characters");
        }

        final int len = hex.length();

        // The len > 0 guard is needed because the regex requires at least one character and would
        // reject the empty string.
        if (len > 0 && !hex.matches("^[0-9a-fA-F]+$")) {
            throw new IllegalArgumentException("Input string can only contain hex characters");
        }

        final byte data[] = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Example: "1f" gives (1 << 4) + 15 = 0x1F.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                                    + Character.digit(hex.charAt(i+1), 16));
        }

        return data;
    }

    public static char[] toHexChars(byte b) {
        final int value = b & 0xFF;
        char[] buffer = new char[2];
        // Digits are uppercase. Example: byte -1 masks to 255 and gives "FF".
        buffer[0] = HEX_DIGITS[value >>> 4];
        buffer[1] = HEX_DIGITS[value & 0x0F];
        return buffer;
    }

    public static int unsignedByte(byte b) {
        return b & 0xFF;
    }

    public static String toHexString(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            char[] chars = Base64Util.toHexChars(data[i]);
            hex[i*2] = chars[0];
            hex[i*2 + 1] = chars[1];
        }

        return new String(hex);

    }

    public static byte[] concat(final byte[]... x) {
        byte[] res;

        int deep = 0;
        for(int i = 0; i < x.length; i++){
            deep += x[i].length;
        }
        // The total length is summed first, so the result is allocated once.
        res = new byte[deep];

        int idx = 0;
        for(int i = 0; i < x.length; i++){
            System.arraycopy(x[i], 0, res, idx, x[i].length);
            idx += x[i].length;
        }

        return res;
    }

    public static boolean regionMatches(byte[] left, int offset, byte[] right, int matchFrom, int length) {
        // Out-of-range regions return false instead of throwing. length 0 with in-range offsets
        // returns true.
        if (left.length < (length+offset) || right.length < (length+matchFrom)) return false;

        for (int i = 0; i < length; i++) {
            if (left[i+offset] != right[i+matchFrom]) {
                return false;
            }
        }
        return true;
    }
}
