/*
 * Holds a factory's shared settings: a HashConfig, a default expected size and an int key range,
 * which covers all ints unless one is given. seed() packs the config and size into a list, so
 * sameBase compares factories by those two alone. sameConfig compares only the key range.
 * describeSize and describeNullKey build text fragments from these settings.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/** Settings shared by the hash map and set factories: the configuration, the default size, the key range. */
public abstract class AbstractHashFactory {
    final HashConfig config;
    private final int expectedSize;
    private final int minValue;
    private final int maxValue;

    AbstractHashFactory(HashConfig config, int expectedSize, int minValue, int maxValue) {
        this.config = config;
        this.expectedSize = expectedSize;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    AbstractHashFactory(HashConfig config, int expectedSize) {
        this(config, expectedSize, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    final int expectedSize() {
        return expectedSize;
    }

    /**
     * Null keys are off unless a subclass overrides this, and describeNullKey reports whatever the
     * override returns.
     */
    boolean supportsNullKey() {
        return false;
    }

    /** The base settings, which equal factories share. */
    final Object seed() {
        // Arrays.asList compares element by element, so equal config and size give equal seeds
        // whatever the key ranges are.
        return Arrays.asList(config, expectedSize);
    }

    static int hashOf(Object seed) {
        return seed.hashCode();
    }

    final boolean sameBase(Object other) {
        return other instanceof AbstractHashFactory && seed().equals(((AbstractHashFactory) other).seed());
    }

    /** Same key range. */
    boolean sameConfig(Object other) {
        return other instanceof AbstractHashFactory && minValue == ((AbstractHashFactory) other).minValue
                && maxValue == ((AbstractHashFactory) other).maxValue;
    }

    final String describeSize() {
        return "hashConfig=" + config + ",defaultExpectedSize=" + expectedSize;
    }

    final String describeNullKey() {
        return ",supportsNullKey=" + supportsNullKey();
    }
}
