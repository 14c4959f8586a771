package com.sellaren.ips.internal.obfuscated;

/** Base of the int collections: they report the number of slots they hold. */
public abstract class AbstractIntCollection {
    abstract int capacity();
}
