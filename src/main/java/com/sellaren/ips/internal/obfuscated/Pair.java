/*
 * Immutable two-value tuple with value equality, built by TuplesKt.to; HttpZoneProvider collects
 * these before turning them into a map.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    /**
     * component1 and component2 return the same values as getFirst and getSecond.
     */
    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Pair) {
                Pair otherPair = (Pair) other;
                // areEqual lets null parts match null, so (null, x) equals another (null, x).
                if (Intrinsics.areEqual(this.first, otherPair.first) && Intrinsics.areEqual(this.second, otherPair.second)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public int hashCode() {
        A firstValue = this.first;
        // Null parts hash as 0; for example, a first part hashing to 2 and a second part hashing
        // to 5 give 2*31+5 = 67.
        int result = (firstValue != null ? firstValue.hashCode() : 0) * 31;
        B secondValue = this.second;
        int secondHash;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        } else {
            secondHash = 0;
        }

        return result + secondHash;
    }

    public String toString() {
        // Prints as (first, second), for example (a, 1).
        StringBuilder builder = (new StringBuilder()).append('(').append(this.first).append(", ").append(this.second).append(')');
        return builder.toString();
    }
}
