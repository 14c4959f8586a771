/*
 * Wraps an int floor number with value equality, a hash equal to the number, and ordering by
 * Integer.compare, so negative numbers sort before zero.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A floor number of a building map. Floors sort by number.
 */
public final class Floor implements Comparable<Floor> {
    private final int floorNr;

    public Floor(int floorNr) {
        this.floorNr = floorNr;
    }

    /**
     * Boxes the stored int, so the result is never null.
     */
    public Integer getFloorNr() {
        return floorNr;
    }

    @Override
    public int compareTo(Floor other) {
        return Integer.compare(floorNr, other.floorNr);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Floor && ((Floor) o).floorNr == floorNr;
    }

    @Override
    public int hashCode() {
        return floorNr;
    }

    @Override
    public String toString() {
        return Integer.toString(floorNr);
    }
}
