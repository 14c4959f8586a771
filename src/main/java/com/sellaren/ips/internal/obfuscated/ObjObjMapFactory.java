package com.sellaren.ips.internal.obfuscated;

/** Makes hash maps from objects to objects. */
public interface ObjObjMapFactory<K, V> {
    ObjObjMap<K, V> newMap(int expectedSize);

    ObjObjMap<K, V> buildMap();

    Equivalence<K> keyEquivalence();

    Equivalence<V> valueEquivalence();

    boolean nullKeyPerFactoryConfig();
}
