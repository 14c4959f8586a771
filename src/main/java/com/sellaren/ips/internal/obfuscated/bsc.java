package com.sellaren.ips.internal.obfuscated;

/**
 * Kotlin math functions; they hand on to kotlin.math.MathKt.
 */
public final class bsc {
    private bsc() {
    }

    /** roundToInt: halves round up; throws for NaN. */
    public static int a(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
