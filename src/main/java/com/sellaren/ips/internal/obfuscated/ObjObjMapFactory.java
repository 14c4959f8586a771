package com.sellaren.ips.internal.obfuscated;

/** Makes hash maps from objects to objects. */
public interface ObjObjMapFactory<K, V> {
    vk<K, V> newMap(int expectedSize);

    vk<K, V> buildMap();

    Equivalence<K> keyEquivalence();

    Equivalence<V> valueEquivalence();

    boolean nullKeyPerFactoryConfig();
}
