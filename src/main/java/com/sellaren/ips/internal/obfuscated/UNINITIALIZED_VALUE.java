package com.sellaren.ips.internal.obfuscated;

/**
 * The value a lazy holds until its initializer has run.
 */
final class UNINITIALIZED_VALUE {
    static final UNINITIALIZED_VALUE INSTANCE = new UNINITIALIZED_VALUE();

    private UNINITIALIZED_VALUE() {
    }
}
