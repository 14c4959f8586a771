/*
 * Adds equality, hashing, a default value equivalence and a readable description on top of the
 * int-keyed object map factory base. newMutableMap goes through newMap to newIntObjMap, so it
 * shares that init path and sizes maps with the factory's stored expected size.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public abstract class AbstractHashIntObjMapFactory<V> extends AbstractIntObjMapBase<V> {

    AbstractHashIntObjMapFactory(HashConfig config, int expectedSize, int minValue,
            int maxValue) {
        super(config, expectedSize, minValue, maxValue);
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any IntObjMapFactory, not only this class. The checks run as base settings, then
        // config, then value equivalence, and stop at the first mismatch.
        if (this == obj) {
            return true;
        }
        if (obj instanceof IntObjMapFactory) {
            IntObjMapFactory that = (IntObjMapFactory) obj;
            return sameBase(that) &&
                    sameConfig(that) &&
                    valueEquivalence().equals(that.valueEquivalence());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the seed and the value equivalence. Factories that are unequal for another
        // reason may share a hash code, which hashCode allows.
        return 31 * hashOf(seed()) + valueEquivalence().hashCode();
    }

    @Override
    @Nonnull
    public Equivalence<V> valueEquivalence() {
        return Equivalence.defaultEquivalence();
    }

    @Nonnull
    public <V2 extends V> MutableIntObjMap<V2> newMap() {
        // Takes the initial size from the factory's expectedSize() rather than from a caller
        // argument.
        return this.newIntObjMap(expectedSize());
    }

    @Override
    @Nonnull
    public HashIntObjMap newMutableMap() {
        return this.newMap();
    }

    @Override
    public String toString() {
        return "HashIntObjMapFactory[" +
                describeSize() +
                describeNullKey() +
                ",valueEquivalence=" +
                valueEquivalence() +
                ']';
    }
}
