package com.sellaren.ips.internal.obfuscated;

/** A set of ints that can be presized. */
public interface IntSetView {
    int size();

    /** Grows the table for minSize elements; true when it grew. */
    boolean ensureCapacity(long minSize);
}
