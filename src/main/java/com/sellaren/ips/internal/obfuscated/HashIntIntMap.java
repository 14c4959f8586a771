package com.sellaren.ips.internal.obfuscated;

/** A mutable hash map from int keys to int values. */
public interface HashIntIntMap extends IntIntMap {
    /** Puts the value and returns the previous one, or 0. */
    int put(int key, int value);
}
