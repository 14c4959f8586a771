package com.sellaren.ips.internal.obfuscated;

/**
 * The id of a sub map of a building map.
 */
public final class SubMapId {
    private final String value;

    public SubMapId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubMapId && ((SubMapId) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
