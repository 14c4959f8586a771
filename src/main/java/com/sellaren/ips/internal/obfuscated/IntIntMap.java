package com.sellaren.ips.internal.obfuscated;

/** A map from int keys to int values. */
public interface IntIntMap {
    /** The value of the key, or 0 when the key is absent. */
    int get(int key);

    boolean containsKey(int key);
}
