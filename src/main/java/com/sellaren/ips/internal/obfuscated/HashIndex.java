package com.sellaren.ips.internal.obfuscated;

/** Table capacities: powers of two up to 2^30. */
public final class HashIndex {
    static final int MAX_CAPACITY = 1 << 30;

    private HashIndex() {
    }

    /** The smallest capacity whose threshold holds size elements. */
    public static int indexOf(HashContainer container, int size, boolean nullKey) {
        int capacity = 2;
        while (capacity < MAX_CAPACITY && container.thresholdFor(capacity) < size) {
            capacity <<= 1;
        }
        return capacity;
    }

    /** True when a table of this many slots cannot grow any more. */
    public static boolean hasCapacity(int slots, boolean nullKey) {
        return slots >= MAX_CAPACITY;
    }
}
