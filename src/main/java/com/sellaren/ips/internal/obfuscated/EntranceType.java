/*
 * Three entrance kinds, each with a name string and an int code, and lookups from either back to
 * the constant.
 */
package com.sellaren.ips.internal.obfuscated;

public enum EntranceType {
    STANDARD("STANDARD", 0),
    EXIT_ENTRANCE("EXIT_ENTRANCE", 1),
    DOOR("DOOR", 2);

    private final String name;
    private final int value;

    EntranceType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and matches the stored code, not the ordinal; for
     * example 2 gives DOOR, and 3 throws IllegalArgumentException.
     */
    public static EntranceType fromValue(int value) {
        EntranceType[] entranceTypes = values();
        for (EntranceType entranceType : entranceTypes) {
            if (entranceType.getValue() == value) {
                return entranceType;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Matching ignores case, so "door" gives DOOR; a null or unknown name throws
     * IllegalArgumentException.
     */
    public static EntranceType fromName(String name) {
        EntranceType[] entranceTypes = values();
        for (EntranceType entranceType : entranceTypes) {
            if (entranceType.getName().equalsIgnoreCase(name)) {
                return entranceType;
            }
        }
        throw new IllegalArgumentException();
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
