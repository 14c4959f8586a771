package com.sellaren.ips.internal.obfuscated;

/** A map from int keys to int values. */
public interface IntIntMap {
    /** The value of the key, or 0 when the key is absent. */
    int d(int key);

    boolean i(int key);
}
