/*
 * Tests for a power of two: n & (n - 1) drops the lowest set bit, e.g. 8 & 7 = 0.
 */
package com.sellaren.ips.internal.obfuscated;

public final class HashUtil {
    private HashUtil() {
    }

    public static boolean isPowerOfTwo(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }
}
