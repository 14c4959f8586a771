package com.sellaren.ips.internal.obfuscated;

/** A mutable hash map from int keys to objects. */
public interface HashIntObjMap<V> extends IntObjMap<V> {
    /** Puts the value and returns the previous one, or null. */
    V put(int key, V value);
}
