package com.sellaren.ips.internal.obfuscated;

/**
 * The single value that functions without a result return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
