package com.sellaren.ips.internal.obfuscated;

/** A map as a factory makes it: usable after init. */
public interface MutableIntIntMap extends HashIntIntMap {
    void init(HashConfig config, int expectedSize, boolean supportsNullKey);
}
