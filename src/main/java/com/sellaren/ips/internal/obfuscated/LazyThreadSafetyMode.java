/*
 * Selects which Lazy implementation LazyKt builds for an initializer.
 */
package com.sellaren.ips.internal.obfuscated;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
