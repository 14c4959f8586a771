package com.sellaren.ips.internal.obfuscated;

/** Whether the filter has a location; UNDECIDED and UNKNOWN are the states before it can say. */
public enum LocationAvailability2 {
    AVAILABLE("AVAILABLE"),
    NOT_AVAILABLE("NOT_AVAILABLE"),
    UNDECIDED("UNDECIDED"),
    UNKNOWN("UNKNOWN");

    private final String value;

    LocationAvailability2(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static LocationAvailability2 fromValue(String value) {
        for (LocationAvailability2 availability : values()) {
            if (availability.value.equals(value)) {
                return availability;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
