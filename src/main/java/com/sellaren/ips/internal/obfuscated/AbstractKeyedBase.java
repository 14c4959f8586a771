package com.sellaren.ips.internal.obfuscated;

/** Factory settings for maps with object keys: adds whether a null key is allowed. */
public abstract class AbstractKeyedBase<K> extends AbstractHashFactory {
    private final boolean nullKeys;

    AbstractKeyedBase(HashConfig config, int expectedSize, boolean nullKeys) {
        super(config, expectedSize);
        this.nullKeys = nullKeys;
    }

    public boolean nullKeyPerFactoryConfig() {
        return nullKeys;
    }

    abstract Equivalence<K> keyEquivalenceView();
}
