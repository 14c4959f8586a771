package com.sellaren.ips.internal.obfuscated;

/** A map as a factory makes it: usable after init. */
public interface MutableObjObjMap<K, V> extends ObjObjMap<K, V> {
    void init(HashConfig config, int expectedSize);
}
