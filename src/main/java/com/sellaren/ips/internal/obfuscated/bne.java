package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Kotlin array functions; they hand on to kotlin.collections.ArraysKt.
 */
public final class bne {
    private bne() {
    }

    /** toList */
    public static <T> List<T> d(T[] array) {
        return kotlin.collections.ArraysKt.toList(array);
    }
}
