package com.sellaren.ips.internal.obfuscated;

/**
 * Uses the default hash configuration, an expected size of 10 and the full int range.
 */
public final class HashIntSetFactory extends AbstractIntSetFactory {
    public HashIntSetFactory() {
        this(HashConfig.defaults(), 10, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Package-private, so only code in this package can pick another configuration, size or key
     * range.
     */
    HashIntSetFactory(HashConfig config, int expectedSize, int minValue,
            int maxValue) {
        super(config, expectedSize, minValue, maxValue);
    }
}
