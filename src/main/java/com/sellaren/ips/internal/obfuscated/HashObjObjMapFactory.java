package com.sellaren.ips.internal.obfuscated;

/**
 * Uses the default hash configuration, an expected size of 10 and no null keys.
 */
public final class HashObjObjMapFactory<K, V> extends AbstractHashObjObjMapFactory<K, V> {
    public HashObjObjMapFactory() {
        this(HashConfig.defaults(), 10, false);
    }

    /**
     * Package-private, so only code in this package can pick another configuration, size or
     * null-key setting.
     */
    HashObjObjMapFactory(HashConfig config, int expectedSize,
            boolean supportsNullKeys) {
        super(config, expectedSize, supportsNullKeys);
    }
}
