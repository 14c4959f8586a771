package com.sellaren.ips.internal.obfuscated;

/**
 * Kotlin comparison functions; they hand on to kotlin.comparisons.ComparisonsKt.
 */
public final class boo {
    private boo() {
    }

    /** compareValues: null is less than any value. */
    public static <T extends Comparable<?>> int a(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
