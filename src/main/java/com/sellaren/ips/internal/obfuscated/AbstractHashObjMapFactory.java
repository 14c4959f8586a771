/*
 * Base for object-keyed hash map factories. It uses default key equivalence and includes the
 * null-key setting in comparisons and descriptions. newMap and newSizedMap both create an empty
 * map through newMutableMap and call init with the factory config and the expected size, so
 * overriding newMutableMap changes the type both produce.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public abstract class AbstractHashObjMapFactory<K, V> extends AbstractKeyedBase<K> implements
        ObjObjMapFactory<K, V> {

    AbstractHashObjMapFactory(HashConfig config, int expectedSize,
            boolean supportsNullKeys) {
        super(config, expectedSize, supportsNullKeys);
    }

    /**
     * Creates a mutable map with room for the given number of entries.
     */
    @Nonnull
    public <K2 extends K, V2 extends V> MutableObjObjMap<K2, V2> newSizedMap(
            int expectedSize) {
        // The empty map from newMutableMap is initialized here with this factory's config before
        // it reaches any caller.
        MutableObjObjMap<K2, V2> map = newMutableMap();
        map.init(config, expectedSize);
        return map;
    }

    /**
     * Checks whether the key equivalence and null key setting of this and the {@code other} factory are equal.
     */
    boolean sameConfig(ObjObjMapFactory<?, ?> other) {
        // Called by equals in AbstractHashObjObjMapFactory, alongside sameBase and the value
        // equivalence check.
        return keyEquivalence().equals(other.keyEquivalence()) &&
                nullKeyPerFactoryConfig() == other.nullKeyPerFactoryConfig();
    }

    @Override
    @Nonnull
    public ObjObjMap newMap(int expectedSize) {
        return this.newSizedMap(expectedSize);
    }

    @Override
    @Nonnull
    Equivalence<K> keyEquivalenceView() {
        return keyEquivalence();
    }

    @Override
    @Nonnull
    public Equivalence<K> keyEquivalence() {
        return Equivalence.defaultEquivalence();
    }

    String describeKeys() {
        // Starts with a comma so that toString can append it right after describeSize.
        return
                ",keyEquivalence=" + keyEquivalence() +
                        ",nullKeyAllowed=" +
                        nullKeyPerFactoryConfig();
    }

    <K2 extends K, V2 extends V> MutableObjObjMap<K2, V2> newMutableMap() {
        // Package subclasses can override this to supply another map type; newSizedMap still calls
        // init on the result.
        return new ObjObjMapImpl<>();
    }
}
