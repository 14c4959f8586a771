package com.sellaren.ips.internal.obfuscated;

/** The slot table of a hash set. */
public interface HashContainer {
    int length();

    /** The number of elements a table of the given capacity holds before it must grow. */
    int thresholdFor(int capacity);
}
