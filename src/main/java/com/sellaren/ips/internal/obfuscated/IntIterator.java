package com.sellaren.ips.internal.obfuscated;

/**
 * An iterator over ints that yields them unboxed through nextInt(); next() boxes them.
 */
public abstract class IntIterator extends kotlin.collections.IntIterator {
}
