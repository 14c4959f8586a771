package com.sellaren.ips.internal.obfuscated;

/**
 * The ints from first to last, both included; empty when first > last. Iteration hands on to
 * kotlin.ranges.IntRange.
 */
public final class IntRange implements Iterable<Integer> {
    private final kotlin.ranges.IntRange range;

    public IntRange(int first, int last) {
        this.range = new kotlin.ranges.IntRange(first, last);
    }

    public IntIterator iterator() {
        final kotlin.collections.IntIterator values = this.range.iterator();
        return new IntIterator() {
            public boolean hasNext() {
                return values.hasNext();
            }

            public int nextInt() {
                return values.nextInt();
            }
        };
    }
}
