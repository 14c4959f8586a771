package com.sellaren.ips.internal.obfuscated;

/**
 * Marks the extra parameter of default-argument constructors; only null is ever passed.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
