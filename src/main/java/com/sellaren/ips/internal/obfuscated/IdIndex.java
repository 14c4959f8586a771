package com.sellaren.ips.internal.obfuscated;

/**
 * Ids by their number in a binary map file.
 */
public interface IdIndex<T> {
    T get(int id);
}
