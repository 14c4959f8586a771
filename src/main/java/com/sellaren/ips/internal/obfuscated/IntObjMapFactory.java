package com.sellaren.ips.internal.obfuscated;

/** Makes hash maps from int keys to objects. */
public interface IntObjMapFactory<V> {
    /** A new map for keys that are only added (an updatable map). */
    HashIntObjMap<V> newSizedMap(int expectedSize);

    /** A new mutable map. */
    HashIntObjMap<V> newMap(int expectedSize);

    HashIntObjMap<V> newMutableMap();

    Equivalence<V> valueEquivalence();
}
