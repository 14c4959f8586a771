/*
 * Builds int-to-int hash maps from this factory's settings. newMap delegates to newIntMap, so both
 * create and initialize maps the same way.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public abstract class AbstractHashIntIntMapFactory extends
        AbstractHashFactory implements IntIntMapFactory {

    AbstractHashIntIntMapFactory(HashConfig config, int expectedSize, int minValue,
            int maxValue) {
        super(config, expectedSize, minValue, maxValue);
    }

    @Nonnull
    public MutableIntIntMap newIntMap(int expectedSize) {
        MutableIntIntMap map = newEmptyMap();
        map.init(config, expectedSize, supportsNullKey());
        return map;
    }

    @Override
    @Nonnull
    public HashIntIntMap newMap(int expectedSize) {
        return newIntMap(expectedSize);
    }

    /**
     * Package subclasses can override this to supply another map type; newIntMap still runs init
     * on whatever comes back.
     */
    MutableIntIntMap newEmptyMap() {
        return new IntIntMapImpl();
    }
}
