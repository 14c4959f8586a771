/*
 * Base for int-keyed object map factories that can build two kinds of map. newMap goes through
 * newIntObjMap and createIntObjMap, while newSizedMap goes through newSizedObjMap and
 * createObjMap. Both paths initialize the fresh map with this factory's config, the given expected
 * size and the null-key setting before returning it.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public abstract class AbstractIntObjMapBase<V> extends AbstractHashFactory implements
        IntObjMapFactory<V> {

    AbstractIntObjMapBase(HashConfig config, int expectedSize, int minValue,
            int maxValue) {
        super(config, expectedSize, minValue, maxValue);
    }

    @Nonnull
    public <V2 extends V> MutableIntObjMap<V2> newIntObjMap(
            int expectedSize) {
        MutableIntObjMap<V2> map = this.createIntObjMap();
        map.init(config, expectedSize, supportsNullKey());
        return map;
    }

    @Nonnull
    public <V2 extends V> MutableIntObjBuilder<V2> newSizedObjMap(
            int expectedSize) {
        MutableIntObjBuilder<V2> map = this.createObjMap();
        map.init(config, expectedSize, supportsNullKey());
        return map;
    }

    @Override
    @Nonnull
    public HashIntObjMap newSizedMap(int expectedSize) {
        return this.newSizedObjMap(expectedSize);
    }

    @Nonnull
    @Override
    public HashIntObjMap newMap(int expectedSize) {
        return this.newIntObjMap(expectedSize);
    }

    <V2 extends V> MutableIntObjMap<V2> createIntObjMap() {
        return new IntObjMapImpl<>();
    }

    <V2 extends V> MutableIntObjBuilder<V2> createObjMap() {
        return new IntObjBuilderImpl<>();
    }
}
