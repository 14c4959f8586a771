package com.sellaren.ips.internal.obfuscated;

import java.util.Set;

/**
 * The Kotlin set functions the product calls; they hand on to kotlin.collections.SetsKt.
 */
public final class SetsKt {
    private SetsKt() {
    }

    /** emptySet */
    public static <T> Set<T> a() {
        return kotlin.collections.SetsKt.emptySet();
    }

    /** minus: the elements of set not in elements. */
    public static <T> Set<T> a(Set<? extends T> set, Iterable<? extends T> elements) {
        return kotlin.collections.SetsKt.minus(set, elements);
    }
}
