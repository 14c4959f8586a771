package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/** A map from int keys to objects. */
public interface IntObjMap<V> extends Map<Integer, V> {
    /** The value of the key, or null. */
    V get(int key);

    @Override
    IntSet keySet();
}
