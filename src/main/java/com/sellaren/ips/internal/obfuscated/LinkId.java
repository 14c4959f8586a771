/*
 * Wraps an int as an immutable link identifier; equality, hash code, ordering and string form all
 * come straight from that int, so it can key hash maps and sorted sets.
 */
package com.sellaren.ips.internal.obfuscated;

public class LinkId implements Comparable {
	private final int value;

	public LinkId(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Numbers sorted numerically.
	 */
	public int compareValue(LinkId other) {
		if (value == other.value) {
			return 0;
		}

		// Compares explicitly rather than subtracting, so extreme values such as Integer.MIN_VALUE
		// against 1 cannot overflow into the wrong sign.
		return value<other.value ? -1 : 1;
	}

	public Integer toInteger() {
		return value;
	}

	/**
	 * Numbers sorted numerically.
	 */
	public int compareTo(Object other) {
		return compareValue((LinkId)other);
	}

	@Override public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (other == null) {
			return false;
		}

		if (getClass() != other.getClass()) {
			return false;
		}

		LinkId id = (LinkId)other;
		return value == id.value;
	}

	@Override public int hashCode() {
		return value;
	}

	@Override public String toString() {
		return "" + value;
	}
}
