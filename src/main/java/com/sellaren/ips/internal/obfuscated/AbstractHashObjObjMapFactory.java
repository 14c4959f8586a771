/*
 * Completes the object-to-object map factory with equality, hashing, a default value equivalence
 * and a description. buildMap and newMap both create maps through newSizedMap, sized with the
 * factory's stored expected size.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public abstract class AbstractHashObjObjMapFactory<K, V> extends AbstractHashObjMapFactory<K, V> {

    AbstractHashObjObjMapFactory(HashConfig config, int expectedSize,
            boolean supportsNullKeys) {
        super(config, expectedSize, supportsNullKeys);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Matches any ObjObjMapFactory whose base settings, key equivalence, null-key flag and
        // value equivalence equal this one's. The checks stop at the first mismatch.
        if (obj instanceof ObjObjMapFactory) {
            ObjObjMapFactory that = (ObjObjMapFactory) obj;
            return sameBase(that) &&
                    sameConfig(that) &&
                    valueEquivalence().equals(that.valueEquivalence());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Leaves out key equivalence, so factories that differ only in that can share a hash code
        // while being unequal.
        return 31 * hashOf(seed()) + valueEquivalence().hashCode();
    }

    @Nonnull
    public <K2 extends K, V2 extends V> MutableObjObjMap<K2, V2> newMap() {
        return this.newSizedMap(expectedSize());
    }

    @Override
    @Nonnull
    public ObjObjMap buildMap() {
        return this.newMap();
    }

    @Override
    public String toString() {
        // Gives output of the form
        // HashObjObjMapFactory[...,keyEquivalence=...,nullKeyAllowed=...,valueEquivalence=...],
        // with describeSize supplying the leading part.
        return "HashObjObjMapFactory[" +
                describeSize() +
                describeKeys() +
                ",valueEquivalence=" +
                valueEquivalence() +
                ']';
    }

    @Nonnull
    @Override
    public Equivalence<V> valueEquivalence() {
        return Equivalence.defaultEquivalence();
    }
}
