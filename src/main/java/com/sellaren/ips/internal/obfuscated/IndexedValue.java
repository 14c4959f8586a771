package com.sellaren.ips.internal.obfuscated;

/**
 * An element with its index, as CollectionsKt.h (withIndex) yields it: a() the index, b() the value.
 */
public final class IndexedValue<T> {
    private final int index;
    private final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public final int a() {
        return this.index;
    }

    public final T b() {
        return this.value;
    }
}
