package com.sellaren.ips.internal.obfuscated;

/**
 * The Kotlin range functions the product calls; they hand on to kotlin.ranges.RangesKt.
 */
public final class RangeUtils {
    private RangeUtils() {
    }

    /** coerceIn: value limited to [min, max]; throws if min > max. */
    public static double clamp(double value, double min, double max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    /** coerceAtLeast */
    public static int c(int value, int min) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, min);
    }
}
