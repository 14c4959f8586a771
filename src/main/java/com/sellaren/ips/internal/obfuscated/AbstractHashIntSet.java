/*
 * Tracks the size, modification count and resize threshold of a hash int set whose key storage is
 * owned by subclasses through allocateKeys and rehash. initialize must run first, because it
 * stores the hash container that indexFor and computeThreshold read, and it sizes the table from
 * the expected size. incrementSize doubles the table once the element count passes the threshold,
 * and ensureCapacity can grow it ahead of time.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AbstractHashIntSet extends AbstractIntCollection implements
        IntSetView {

    int elementCount;
    private int modCount = 0;
    private HashContainer container;
    private int threshold;

    /**
     * Checks only when assertions are enabled. incrementSize relies on growth by a factor of two,
     * since it grows by shifting the capacity left by one.
     */
    static void checkLoadFactor(HashConfig hashConfig) {
        assert hashConfig.expansionFactor() == 2.0;
    }

    private void setCapacity(int capacity) {
        assert HashUtil.isPowerOfTwo(capacity);
        threshold = computeThreshold(capacity);
        allocateKeys(capacity);
    }

    private int computeThreshold(int capacity) {
        // If the table has no spare room at this capacity, the container decides the threshold;
        // otherwise the threshold is one below the capacity.
        return !this.hasCapacity(capacity) ? this.container.thresholdFor(capacity) : capacity - 1;
    }

    /**
     * If {@code slotCapacity} is more than the current capacity, rehashes to {@code slotCapacity}
     * and returns {@code true}. Otherwise does nothing and returns {@code false}.
     */
    private boolean growIfNeeded(int slotCapacity) {
        // Never shrinks the table: a request at or below the current capacity leaves it unchanged.
        if (slotCapacity <= this.capacity()) {
            return false;
        }
        this.rehash(slotCapacity);
        return true;
    }

    private int indexFor(int elementCount) {
        return HashIndex.indexOf(this.container, elementCount, supportsNullKey());
    }

    boolean supportsNullKey() {
        return false;
    }

    private boolean hasCapacity(int slots) {
        return HashIndex.hasCapacity(slots, supportsNullKey());
    }

    abstract void rehash(int newLength);

    final void resetCapacity(int keysLength) {
        // Bumps modCount before resizing, so code comparing getModCount values sees that the table
        // was replaced.
        this.modCount++;
        this.setCapacity(keysLength);
    }

    abstract void allocateKeys(int size);

    final void initialize(HashContainer hashContainer, int expectedSize) {
        // Keys are first allocated at the container's length, then setCapacity allocates them
        // again at the size indexFor derives from expectedSize. The container must be stored
        // before setCapacity, because indexFor and computeThreshold read it.
        this.allocateKeys(hashContainer.length());
        this.container = hashContainer;
        this.elementCount = 0;
        this.setCapacity(indexFor(expectedSize));
    }

    @Override
    public final boolean ensureCapacity(long minSize) {
        // Clamps to Integer.MAX_VALUE before the sign check. A negative value still throws,
        // because the check reads minSize and not the clamped value.
        int capacity = (int) Math.min(minSize, Integer.MAX_VALUE);
        if (minSize < 0) {
            throw new IllegalArgumentException(
                    "Min size should be positive, " + minSize + " given.");
        }
        // With a threshold of 12, for example, ensureCapacity(12) returns false without resizing,
        // and ensureCapacity(13) asks growIfNeeded for the table size indexFor derives for 13.
        return capacity > this.threshold && growIfNeeded(indexFor(capacity));
    }

    public void clear() {
        // Resets only the counters here; this method does not touch the key storage.
        this.modCount++;
        this.elementCount = 0;
    }

    /**
     * Returns the number of elements in this set.
     */
    @Override
    public final int size() {
        return this.elementCount;
    }

    public final int getModCount() {
        return this.modCount;
    }

    abstract void allocateValues(int valuesSize);

    final void incrementModCount() {
        this.modCount++;
    }

    final void decrementSize() {
        this.elementCount--;
    }

    final void incrementSize() {
        this.elementCount++;
        // Grows only when the count passes the threshold and hasCapacity reports no room left. The
        // new length is double the current capacity, so 16 becomes 32.
        if (this.elementCount > this.threshold) {
            int capacity = this.capacity();
            if (!this.hasCapacity(capacity)) {
                this.rehash(capacity << 1);
            }
        }
    }
}
