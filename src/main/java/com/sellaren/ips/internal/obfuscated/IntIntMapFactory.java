package com.sellaren.ips.internal.obfuscated;

/** Makes hash maps from int keys to int values. */
public interface IntIntMapFactory {
    HashIntIntMap newMap(int expectedSize);
}
