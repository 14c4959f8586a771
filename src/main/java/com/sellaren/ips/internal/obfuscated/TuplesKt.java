/*
 * Builds a Pair from two values, as mapZones does per zone.
 */
package com.sellaren.ips.internal.obfuscated;

public final class TuplesKt {
    public static final <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<>(first, second);
    }
}
