package com.sellaren.ips.internal.obfuscated;

/** A map as a factory makes it: usable after init. */
public interface MutableIntObjMap<V> extends HashIntObjMap<V> {
    void init(HashConfig config, int expectedSize, boolean supportsNullKey);
}
