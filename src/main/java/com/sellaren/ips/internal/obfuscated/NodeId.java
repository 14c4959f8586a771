/*
 * Wraps an int node id with value equality, ordering by number, and the number itself as its hash
 * and text.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The id of a node of the path network.
 */
public final class NodeId implements Comparable<NodeId> {
    private final int value;

    public NodeId(int value) {
        this.value = value;
    }

    /**
     * This boxes the int into a new Integer reference on each call.
     */
    public Integer toInteger() {
        return value;
    }

    @Override
    public int compareTo(NodeId other) {
        // Integer.compare orders ids correctly even near the int limits, where a subtraction could
        // overflow.
        return Integer.compare(value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeId && ((NodeId) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
